/*
 * Full-screen canvas that shows a hall-of-fame list fetched by FeedParser, one or two entries at a
 * time, under a header and above a footer with a four-icon menu bar. loadItems starts the fetch;
 * onResult stores the entries and repaints. paint draws from startIndex: the single-entry view by
 * default, or a refreshed view of up to two entries after selectItem sets
 * repaintScreenWithRefresh. Entry images are claimed in SharedResource slots and fetched through
 * ResourceFetcher, and onImage fills them. Key and pointer handlers move startIndex and the
 * focused menu icon, and on a menu choice or back key they set busy, clear items via leaveScreen
 * and hand off to Navigator.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HallOfFameCanvas2 extends Canvas implements ResultListener, Callback, KeySelectListener  {
	/**
	 * Position of the current press, or -1 when none; pointerReleased resets both.
	 */
	private int pointerX = -1;
	private int pointerY = -1;
	/**
	 * Set by pointerDragged; pointerReleased uses it to tell a tap from a swipe.
	 */
	private boolean dragged = false;
	/**
	 * Once true, paint stops redrawing the header and footer; sizeChanged clears it.
	 */
	private boolean bgDrawn = false;
	private int startIndex = 0;
	/**
	 * Last Graphics passed to paint, reused by the key and pointer handlers that draw outside
	 * paint.
	 */
	private Graphics g = null;
	/**
	 * Menu bar bounds are computed by drawMenuBar and used for pointer hit tests.
	 */
	private int menuY = 0;
	private int menuX = 0;
	private int menuBottom = 0;
	private int menuRight = 0;
	private Vector menuList = null;
	private int menuItemWidth = 50;
	private int menuHeight = 50;
	private int top = 0;
	private int left = 0;
	private int bottom = 0;
	private int colWidth = 0;
	private boolean scroll = true;
	private boolean isLoading = false;
	private int menuOffset = 5;
	private int spacing = 5;
	private Vector items = null;
	private Vector visibleIndices = null;
	private int height = 0;
	private int width = 0;
	private boolean busy = false;
	private String urlString = "GetHallFame.php";
	private GameNode owner = null;
	private int iconWidth = 0;
	/**
	 * Index into menuList of the focused icon (0..3), -1 when no icon has focus (all drawn plain),
	 * -2 after a pointer release.
	 */
	private int lastPressMenuCounter = -1;
	private boolean isMenuSelected = false;
	private int keySelectedIndex = 0;
	/**
	 * One-shot flag: selectItem sets it and paint clears it after the refreshed draw.
	 */
	private boolean repaintScreenWithRefresh = false;
	/**
	 * True while focus is on the menu bar after LEFT/RIGHT; UP/DOWN clears it.
	 */
	private boolean isSubMenuSelect = false;
	private boolean isKeyPressForSelection = false;

	public HallOfFameCanvas2() {
		this.setFullScreenMode(true);		
	}
	
	public HallOfFameCanvas2(String url, GameNode node) {
		this.setFullScreenMode(true);
		this.urlString = url;
		this.owner = node;
		this.items = null;
	}
	
	/**
	 * A null list makes paint show the wait icon instead of entries.
	 */
	public final void onResult(Vector chartItems) {
		items = chartItems;
		repaint();
	}
	
	/**
	 * The fixed base is joined with urlString; entries come back through onResult because this
	 * canvas is the listener.
	 */
	public final void loadItems() {
		FeedParser parser;
		(parser = new FeedParser("http://www.forecastgame.example/"+urlString, this)).getItems();
	}
	
	private void drawBackground(Graphics g, int x, int y, int width, int height) {
		g.setFont(UiStyles.largeFont);
		g.setColor(0x365613);
		g.fillRect(x, y, width, height);
		g.setColor(0xffffff);
		g.drawString("Hall of Fame", 3, 3, 0);
	}
	
	/**
	 * Also draws the menu bar, which reads the height field, so paint must set height before
	 * calling this.
	 */
	private void drawFooter(Graphics g, int x, int y, int width, int height) throws IOException{
		Image footerImg = null;
		if ((footerImg = Image.createImage("/lowerbk.jpg")) != null) {
			footerImg = UiStyles.scaleImage(footerImg, 65, width);
		}
		g.drawImage(footerImg, 0, y, 0);
		drawMenuBar();
	}
	
	public final void paint(Graphics graphics) {
		g = graphics;
		try {
			if(this.busy) {
				WaitIndicator.drawWaitIcon(g, this.width, height);
				return;
			}
	  		
			// Header band is the large font height plus 6 pixels.
			final int headerH = UiStyles.largeFont.getHeight() + 6;
			height = this.getHeight();
			width = this.getWidth();
			// The list area ends above the 65-pixel footer plus spacing; for example, a height of
			// 320 gives 320 - 70 = 250.
			bottom = height - (65 + spacing);
			top = headerH + 5;
			// For example, a width of 240 gives a column width of 110.
			colWidth = (this.width / 2) - 10;
			
			visibleIndices = null;
			visibleIndices = new Vector();
			
			// Header and footer are drawn only until a list draw sets bgDrawn.
			if (!bgDrawn) {
				drawBackground(g, 0, 0, width, headerH);
				drawFooter(g, 0, height - 65, width, 65);
			}
			
			if(repaintScreenWithRefresh) {
				visibleIndices = null;
				visibleIndices = new Vector();
				bgDrawn = true;
				int column = 0;
				int listSize = items.size();
				// Clamps startIndex into 0..size-1; at the start the entry is placed in the right
				// column (1), otherwise in the left column.
				if(startIndex <= 0) {
					startIndex = 0;
					column = 1;
				}					

				if(startIndex >= listSize) {
					startIndex = listSize - 1;
					column = 0;
				}

				g.drawImage(ImageCache.loadImage("bgimg"), 0, headerH, 0);						
				// Shows two entries when more remain beyond startIndex + 2, otherwise the
				// remainder; for example, with 5 items and startIndex 4 only one is shown.
				if (startIndex + 2 < listSize) {
					if (listSize >= 2) {
						listSize = 2;
					}
				}else {
					listSize -= startIndex;
				}
				// With exactly two items both fit from column 0; otherwise the first page shows a
				// single entry, for example 5 items at startIndex 0 give 2, then 1.
				if(listSize == 2 && listSize == items.size()) {
					column = 0;
				}else if((startIndex == 0) && listSize > 1) {
					listSize--;
				}
				// For example, column 1 with colWidth 110 and menuOffset 5 gives left = 110 + 3 +
				// 5 = 118.
				left = column * colWidth + column * 3 + menuOffset;
				for (int i = startIndex; i < startIndex + listSize; i++) {
				 	HallOfFameEntry entryItem = (HallOfFameEntry) items.elementAt(startIndex);
			    	System.out.println(" keySelectedIndex==i :"+keySelectedIndex+"=="+i);

			    	// The entry is highlighted only when it is the key selection and focus is not
			    	// on the menu bar.
			    	if(keySelectedIndex == i && !isSubMenuSelect) {
			    		UiStyles.smallFont.getHeight();
			    		levelEntry(g, 0, true, entryItem, startIndex);
			    	}else {
			    		UiStyles.smallFont.getHeight();
			    		levelEntry(g, 0, false, entryItem, startIndex);
			    	}
					visibleIndices.addElement(new Integer(i));	
				}
								
				// Arrows appear only for lists longer than two: the left arrow while entries
				// remain after startIndex, the right one while startIndex > 0; with top 30 and
				// bottom 250 they sit at middleY = 30 + 110 - 4 = 136.
				if(items != null && items.size() > 2){
					if(startIndex < items.size() - 1){
						int MARGIN = 4;
						int middleY = this.top + (this.bottom - this.top)/2 - MARGIN;
						
						g.setColor(0x000000);
						g.fillTriangle(9, middleY - 3,
								1, middleY + 4 + 1,
								9, middleY + 8 + 5);
					}
					if(startIndex > 0){
						int MARGIN = 4;
						int right = this.width - 1;
						int middleY = this.top + (this.bottom - this.top)/2 - MARGIN;
						
						g.setColor(0x000000);
						g.fillTriangle(right - 8, middleY - 3,
								right, middleY + 4 + 1,
								right - 8, middleY + 8 + 5);
					}
				}
				// Clearing the flag makes later repaints without selectItem take the single-entry
				// path below.
				repaintScreenWithRefresh = false;
				return;
			}

			// Default path: only the entry at startIndex is drawn, always highlighted, with arrows
			// for any list longer than one.
			if (items != null) {
				bgDrawn = true;
			    g.drawImage (ImageCache.loadImage("bgimg"), 0, headerH, 0);
			    		
			    g.setFont(UiStyles.smallFont);
				final int lineHeight = UiStyles.smallFont.getHeight();	
			    
				HallOfFameEntry entryItem = (HallOfFameEntry) items.elementAt(startIndex);		    	 			    
			    levelEntry(g, 0, true, entryItem, startIndex);
			    visibleIndices.addElement(new Integer(startIndex));	
			    
				if (items != null) {
					int vsize = items.size();
					if (startIndex < vsize -1) {
						int MARGIN = 4;
						int middleY = this.top + (this.bottom - this.top)/2 - MARGIN;
						
						g.setColor(0x000000);
						g.fillTriangle(9, middleY - 3,
								1, middleY + 4 + 1,
								9, middleY + 8 + 5);
					}
					if (startIndex > 0){
						int MARGIN = 4;
						int right = this.width - 1;
						int middleY = this.top + (this.bottom - this.top)/2 - MARGIN;
						
						g.setColor(0x000000);
						g.fillTriangle(right - 8, middleY - 3,
								right, middleY + 4 + 1,
								right - 8, middleY + 8 + 5);
					}
				}
					    
			}else {
				g.drawImage (ImageCache.loadImage("bgimg"), 0, headerH, 0);
				WaitIndicator.drawWaitIcon(g, this.width, height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only these two key codes are handled, as back; busy is set before repaint so paint draws the
	 * wait icon while items are cleared and the owner node opens.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyCode == -8 || keyCode == -19) {
			busy = true;
			repaint();
			leaveScreen();
			Navigator.openItem(owner);//back
		}

	}
	
	protected final void keyReleased(int keyCode) {
		int key = getGameAction(keyCode);
		// FIRE acts only while a menu icon has focus and is chosen: lastPressMenuCounter then
		// indexes menuList (0..3).
		if(key == Canvas.FIRE){
			// FIRE acts only while a menu icon has focus and is chosen: lastPressMenuCounter
			// then indexes menuList (0..3).
			if (isSubMenuSelect && lastPressMenuCounter >= 0) {
				busy = true;
				repaint();
				leaveScreen();
				Navigator.openMenuCommand((String) menuList.elementAt(lastPressMenuCounter));
				menuList.removeAllElements();
				menuList = null;
			}
		}else if((key == Canvas.LEFT || key == Canvas.RIGHT) && items != null) {
			isSubMenuSelect = true;
			// Position relative to startIndex; after selectItem both are equal, so this is 0.
			int entryPos = keySelectedIndex - startIndex;
			System.out.println(" j :: "+startIndex+"------ keySelectedIndex : "+keySelectedIndex);
		    HallOfFameEntry entryItem = (HallOfFameEntry) items.elementAt(entryPos);
			try {
				UiStyles.smallFont.getHeight();
				levelEntry(g, 0, false, entryItem, startIndex);
			} catch (IOException e1) {
				e1.printStackTrace();
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			if(keySelectedIndex != -2) {
				if(!isSubMenuSelect) {
					if(lastPressMenuCounter < 3 && key == Canvas.RIGHT){
						lastPressMenuCounter--;
					}else if (lastPressMenuCounter > 0 && key == Canvas.LEFT) {
						lastPressMenuCounter++;
					}
				}
				if(lastPressMenuCounter < 0)lastPressMenuCounter = -1;
				isSubMenuSelect = true;
				repaint();
			}
			// The old icon is first redrawn unselected, then the counter moves and the new icon is
			// drawn selected.
			isMenuSelected = false;
			try{
				drawMenuBar();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// RIGHT stops at 3 and LEFT at 0; from -1 only RIGHT advances, for example to 0,
			// "homes".
			if(lastPressMenuCounter < 3 && key == Canvas.RIGHT){
				lastPressMenuCounter++;
			}else if (lastPressMenuCounter > 0 && key == Canvas.LEFT) {
				lastPressMenuCounter--;
			}else {
				isKeyPressForSelection = false;
			}
			isMenuSelected = true;
		    try {
				drawMenuBar();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (key == Canvas.UP || key == Canvas.DOWN) {
			int entryPos = keySelectedIndex - startIndex;
		    HallOfFameEntry entryItem = (HallOfFameEntry) items.elementAt(entryPos);
			try {
	  			System.out.println(" j : "+startIndex+"------ keySelectedIndex : "+keySelectedIndex);
	  			UiStyles.smallFont.getHeight();
	  			levelEntry(g, 0, true, entryItem, startIndex);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first UP/DOWN after menu focus only returns focus to the list and unselects the
			// icon.
			if(isSubMenuSelect) {				
				isSubMenuSelect = false;
				isMenuSelected = false;
				try{
					drawMenuBar();
					repaint();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			isSubMenuSelect = false;
			int listSize = items.size();
			// Same visible count as in paint, except that any two-entry page at startIndex 0 drops
			// to one.
			if (startIndex + 2 < listSize) {
				if (listSize >= 2) {
					listSize = 2;
				}
			}else {
				listSize -= startIndex;
			}
			if (startIndex <= 0 && listSize == 2) {
				listSize--;
			}
			
			// Direction 1 is passed for UP and 0 for DOWN, with this canvas as listener; a new
			// selection arrives through selectItem.
			if(key == Canvas.UP) {
				FeedParser.moveCursor(this, 1, keySelectedIndex, startIndex, startIndex + listSize, items.size(), 2);
			}else if(key == Canvas.DOWN) {
				FeedParser.moveCursor(this, 0, keySelectedIndex, startIndex, startIndex + listSize, items.size(), 2);
			}
		}
	}
	
	/**
	 * Draws the entry's image from the SharedResource slot at 10300 + entryIndex; an unclaimed
	 * slot (index 0) is marked with index 1, a background fetch starts and the wait icon is drawn,
	 * and onImage later stores the image so the next paint shows it.
	 */
	private void levelEntry(Graphics g, int y, boolean transitioning, HallOfFameEntry entryItem, int entryIndex)
    	throws IOException{
    	// image ids of this screen start at 10300
    	entryIndex = entryIndex + 10300;
    	if(transitioning) {
    	   g.setColor(0x3333ff);
    	}else {
		   g.setColor(0xffffff);
		}
		String imgName = "";
		if (entryItem != null) {
			// The image name is a fixed prefix followed by the entry level.
			imgName = new StringBuffer("170-170").append(entryItem.getLevel()).toString();
		}
		g.setColor(0x778899);
		final SharedResource item;
		if((item = SharedResource.getById(entryIndex)).index != 0) {
				Image img;
				if(item.isSelected()){
				    if ((img = item.getImage()) != null) {
				    	// The image is centred on x = width/2 + 5 and on y = width/2.
				    	g.drawImage(img, this.getWidth() / 2 - img.getWidth()/2 + 5, (this.getWidth() / 2) - img.getHeight()/2, 0);
				    }							   	
				}			
		}else {						
			String imageAddr;
			imageAddr = "http://im.forecastgame.example/"+imgName;
			item.setIndex(1);

			// An address fewer than four characters longer than the base is fetched with a null
			// URL.
			if (imageAddr.length() < ("http://im.forecastgame.example/").length() + 4) {
				ResourceFetcher.fetchInBackground(null, this, entryIndex);
			} else {
				ResourceFetcher.fetchInBackground(imageAddr, this, entryIndex);
			}
			WaitIndicator.drawWaitIcon(g, this.width, height);
		}
    }
	
	/**
	 * Icons sit 55 pixels above the bottom, from x = 2, each iconWidth + 2 apart; with counter -1
	 * all four are drawn plain and iconWidth and menuRight are recorded, otherwise only the
	 * focused icon is redrawn in its selected or plain state.
	 */
	private void drawMenuBar() throws IOException {
		menuY = height - 55;
		menuX = 2;
		menuBottom = menuY + menuHeight;
		int sep = 2;
		// The order here must match the icon order, since the counter and tap positions index this
		// list.
		if(menuList == null) {
			menuList = new Vector();
			menuList.addElement("homes");
			menuList.addElement("news");
			menuList.addElement("my point");			
			menuList.addElement("more");
		}
		if (lastPressMenuCounter == -1) {
			//without key select
			iconWidth = ImageCache.loadIcon("homes", false).getWidth();
			int baseX = menuX;
			g.drawImage(ImageCache.loadIcon("homes", false), baseX, menuY, 0);
			baseX = baseX + iconWidth + sep;
			g.drawImage(ImageCache.loadIcon("news", false), baseX, menuY, 0);
			baseX = baseX + iconWidth + sep;
			g.drawImage(ImageCache.loadIcon("my point", false), baseX, menuY, 0);
			baseX = baseX + iconWidth + sep;
			g.drawImage(ImageCache.loadIcon("more", false), baseX, menuY, 0);
			// The right edge is the last icon's x plus menuItemWidth.
			menuRight = baseX + menuItemWidth;
		}else {			
			if(lastPressMenuCounter == 0){
				g.drawImage(ImageCache.loadIcon("homes", isMenuSelected), menuX, menuY, 0);
			} 
			else if (lastPressMenuCounter == 1) {
				int aloneX = menuX;
				int count = 1;
				aloneX = aloneX + (iconWidth + sep)*count;
				g.drawImage(ImageCache.loadIcon("news", isMenuSelected), aloneX, menuY, 0);
			} 
			else if (lastPressMenuCounter == 2) {
				int aloneX = menuX;
				int count = 2;
				aloneX = aloneX + (iconWidth + sep)*count;
				g.drawImage(ImageCache.loadIcon("my point", isMenuSelected), aloneX, menuY, 0);
			}else if (lastPressMenuCounter == 3) {
				int aloneX = menuX;
				int count = 3;
				aloneX = aloneX + (iconWidth + sep)*count;
				g.drawImage(ImageCache.loadIcon("more", isMenuSelected), aloneX, menuY, 0);
			}
		}
	}
	
	public final void pointerPressed(int x, int y) {
		this.pointerX = x;
		this.pointerY = y;
		dragged = false;

		if (menuY <= this.pointerY && menuX <= this.pointerX &&
			menuBottom >= this.pointerY && menuRight >= this.pointerX) {
			// Example: x = 110 gives (110 - 2) / 52 = 2, the third icon.
			lastPressMenuCounter = (this.pointerX - menuX)/(iconWidth + 2);
			isMenuSelected = true;
			try{
				drawMenuBar();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void pointerDragged(int x, int y) {
		dragged = true;
	}
	
	/**
	 * A focused icon is first redrawn plain and the counter set to -2; then a tap inside the menu
	 * opens that command, and a swipe moves startIndex by one.
	 */
	public final void pointerReleased(int x, int y) {
		if(lastPressMenuCounter >= 0){
			isMenuSelected = false;
			try{
				drawMenuBar();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastPressMenuCounter = -2;
		}
		if (!dragged) {
			this.pointerX = x;
			this.pointerY = y;
			if (menuY <= this.pointerY && menuX <= this.pointerX &&
				menuBottom >= this.pointerY && menuRight >= this.pointerX) {
				int i = 0;
				// Example: x = 60 gives (60 - 2) / 52 = 1, the "news" entry.
				i = (this.pointerX - menuX)/(iconWidth + 2);

				busy = true;
				repaint();
				leaveScreen();
				Navigator.openMenuCommand((String) menuList.elementAt(i));
				menuList.removeAllElements();
				menuList = null;

			}else if (this.top <= this.pointerY && this.left <= this.pointerX &&
				this.bottom >= this.pointerY) {
			}
		}else if (dragged) {
			// A leftward or zero move advances and a rightward one goes back, clamped to
			// 0..size-1; for example, a press at 200 and a release at 120 give dif 80 and
			// startIndex + 1.
			int dif = this.pointerX - x;
			if (scroll) {
				if (dif >= 0) {
					if (startIndex < items.size()-1){
						startIndex++;
					}
				}else if (startIndex > 0) {
					startIndex--;
				}
				this.repaint();
			}
		}
		dragged = false;
		this.pointerX = -1;
		this.pointerY = -1;
	}
	
	/**
	 * Frees the image slots from 10300 through Predict2Win and empties the list before another
	 * screen takes over.
	 */
	private void leaveScreen() {
		Predict2Win.resetRange(10300);
		if(items != null)items.removeAllElements();
		items = null;
	}
	
	/**
	 * Forces the header and footer to be redrawn at the new size.
	 */
	public final void sizeChanged(int w, int h) {
		bgDrawn = false;
		repaint();
	}

	public final void onRowsLoaded(String[][] rows) {
	}

	public final void onParsed(String user) {}

	public final void onError(Exception e) {}

	/**
	 * The image is stored only in a slot that levelEntry has claimed (index not 0); marking it
	 * selected lets levelEntry draw it.
	 */
	public final void onImage(Image img, int itemId) {
		final SharedResource item;
		if((item = SharedResource.getById(itemId)).getIndex() != 0) {
			 item.setImage(img);
			 item.setSelected(true);
		}
		repaint();
	}

	public final void onImageNamed(Image image, String name) {}


	/**
	 * The selection also becomes startIndex, so it is the first entry of the refreshed view.
	 */
	public final void selectItem(int selectedIndex, int index) {
		keySelectedIndex = selectedIndex;
		startIndex = selectedIndex;
		System.out.println(" KeyPress Event Repaint");

		repaintScreenWithRefresh = true;
		repaint();
	}

}
