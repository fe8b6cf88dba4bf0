/*
 * Full-screen canvas that shows a prize list three rows per page, under a "Prizes" header and
 * above a footer with a four-icon menu bar. The list arrives through onResult, and paint draws it
 * with drawPrizeItem. Each row's image is requested once through a SharedResource entry and an
 * ImageLoader2, then drawn when onImage or onImageNamed stores it. Key and pointer handlers move
 * the highlight, change pages, move menu focus, or leave through Navigator. Before leaving, they
 * set showDetail, repaint and call clearData, so later key input is ignored.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PrizeCanvas extends Canvas implements ResultListener, Callback, KeySelectListener {

	public PrizeCanvas() {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Full-screen mode lets getHeight and getWidth cover the whole display, which the fixed
		// 65-pixel footer and row layout in paint assume.
		this.setFullScreenMode(true);
	}
	
	/**
	 * Last pointer position. pointerReleased resets it to -1.
	 */
	private int pointerX = -1;
    private int pointerY = -1;
    private boolean dragging = false;
    /**
     * -1 means no scroll is pending, 0 shows the previous page and 1 the next. pointerDragged sets
     * it, and paint uses it and resets it to -1.
     */
    private int scrollDirection = -1;
    /**
     * Absolute index of the first row on the current page. Pages hold three rows, so paging moves
     * it by 3.
     */
    private int firstIndex = 0;
    /**
     * Total item count, recorded on the first list paint. The scroll-down test and key paging rely
     * on it.
     */
    private int itemCount = 0;
    /**
     * The header and footer are drawn only while this is false: on the first paint and after
     * sizeChanged.
     */
    private boolean layoutDone = false;
    
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    private Font itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Graphics g = null;
    private int menuIndex = -1;
    private boolean menuPressed;
    private int MENUXSTART;
    private int MENUYSTART;
    private int MENUYEND;
    private int MENUXEND;
    /**
     * Built lazily by drawMenuBar. Its positions match the icon slots. It is set to null after a
     * menu command opens so it can be rebuilt.
     */
    private Vector menuLabels = null;
    private int MENUITEM = 50;
    private int BOTTOMHEIGHT = 50;
    private int STARTX = 0;
    private int ENDX = 0;
    private int ENDY = 0;
    private int ITEMWIDTH = 0;
    private int ITEMHEIGHT = 0;
    private int ITEMMARGIN = 5;
    private int ITEMGAP = 3;
    /**
     * PrizeBuilder rows from onResult. It stays null until they arrive, and clearData sets it back
     * to null.
     */
    private Vector items = null;
    /**
     * Absolute index of the highlighted row, not relative to the page.
     */
    private int CURRENTSELECT;
    /**
     * Makes the list branch of paint redraw the current page once. selectItem and onImageNamed set
     * it.
     */
    private boolean needsRedraw;
    private boolean menuFocused;
    private boolean menuSkip;
    private Vector itemIndexes = null;
    /**
     * False until the first list paint. After that, paint only redraws on needsRedraw or a pending
     * scroll.
     */
    private boolean showList;
    private int HEIGHT;
    private int WIDTH;
    /**
     * Set just before leaving for a prize or menu command. paint then shows the waiting screen, or
     * the home grid icon for "more".
     */
    private boolean showDetail;
    private String detailTag = "";
    private int STARTY;
    private int listStartY;
    private int scrollOffset;
    private boolean scrollReady = true;
    /**
     * Row positions for images whose cache entry was requested but not yet selected.
     */
    private Vector prizeImageMap = new Vector();
    /**
     * Open ImageLoader2 instances. prizeImageOffset counts them, and the batch is closed and
     * restarted once it reaches 3.
     */
    private Vector prizeImages = new Vector();
    private int prizeImageOffset;
    /**
     * Width of the "homes" icon, used as the slot stride for all four menu icons in both drawing
     * and pointer hit tests.
     */
    private int labelWidth;
	
	public final void onResult(Vector v) {
		// Once the items are set, the next paint takes the first-list branch (showList still
		// false), which records itemCount and shows the first page.
		items = v;
		this.repaint();
	}

	public final void loadPrizes() {
		// This canvas is passed to the loader, and a ResourceFetcher is started on the loader's
		// source with the loader as its callback.
		PrizeListLoader loader = new PrizeListLoader("http://www.prizeapp.example/prize.php?action=getprizelist&client=NOKIA", this);
		new ResourceFetcher(loader.source, loader, true);
		Vector v = loader.prizes;
	}
	
	// Draws the footer background and the menu bar
	private void drawFooter(Graphics g, int x, int y, int w, int h) throws IOException {
		// The footer image is loaded from the jar on every call, then scaled with the footer width
		// and drawn at the left edge from y.
		Image originalImage = Image.createImage("/lowerbk.jpg");
		// Scale the loaded image to fit the footer region
		Image scaledImage = UiStyles.scaleImage(originalImage, 65, w);

		g.drawImage(scaledImage, 0, y, 0);
		drawMenuBar();
	}

    /**
     * Draws one row: a rounded rectangle, the prize image (or its request), a label shortened to
     * fit, and the prize value on a second line.
     */
    private void drawPrizeItem(Graphics g, int y, boolean highlighted, PrizeBuilder prize, int idx) throws IOException {
        // Highlighted items get a lighter fill
		if (highlighted) {
			g.setColor(0x7B9A52);
		} else {
			g.setColor(0x325C05);
		}
		g.fillRoundRect(STARTX, y, ITEMWIDTH, ITEMHEIGHT, 8, 8);
        
        g.setColor(0xFFFFFF);
        String label = prize.getLabel();
        String imageName = prize.getImageName();
        Image prizeImage = null;
        int imageWidth = 50;
        // Default vertical position assumes a 50-pixel-high image centred on the row. For example,
        // with y=100 and ITEMHEIGHT=60 it gives 130-25=105.
        int baseline = (y + ITEMHEIGHT / 2) - 25;
        int xCursor = STARTX + ITEMMARGIN;
        
        SharedResource cache = SharedResource.getByName(imageName);
        // A cache index of 0 means no image has been requested for this name. Index 1 marks a
        // request in flight or done, and isSelected tells whether an image has been stored.
        if (cache.index != 0) {
            if (cache.isSelected()) {
                prizeImage = cache.getImage();
                if (prizeImage != null) {
                    baseline = (y + ITEMHEIGHT / 2) - (prizeImage.getHeight() / 2);
                    imageWidth = prizeImage.getWidth();
                    g.drawImage(prizeImage, xCursor, baseline, 0);
                }
            } else {
				String[] location = {imageName, Integer.toString(xCursor), Integer.toString((y+ITEMHEIGHT/2))};
				prizeImageMap.addElement(location);
			}
		} else {
			String imageUrl = "http://img.prizeapp.example/" + imageName;
			// Mark the entry requested and record the row centre, so later paints don't start a
			// second load for the same name.
			cache.setIndex(1);
			cache.setOriginX(xCursor);
			cache.setOriginY((y + ITEMHEIGHT / 2));
			
			// When the image name is shorter than four characters, the loader is created with a
			// null URL instead of the built one.
			if (imageUrl.length() < ("http://img.prizeapp.example/".length() + 4)) {
				// Only three loaders are kept open at a time. When the batch is full, they are all
				// closed before the new one is added.
				if (this.prizeImages.size() > 0 && this.prizeImageOffset == 3) {
					ImageLoader2.closeAll(this.prizeImages);
					this.prizeImages = new Vector();
					this.prizeImageOffset = 0;
				}
				this.prizeImages.addElement(new ImageLoader2(null, this, imageName));
				this.prizeImageOffset++;
			} else {
				if (this.prizeImages.size() > 0 && this.prizeImageOffset == 3) {
					ImageLoader2.closeAll(this.prizeImages);
					this.prizeImages = new Vector();
					this.prizeImageOffset = 0;
				}
				this.prizeImages.addElement(new ImageLoader2(imageUrl, this, imageName));
				this.prizeImageOffset++;
			}
		}
        
        // Text starts after the image width (50 if none was drawn) plus the margin.
        xCursor += imageWidth + ITEMMARGIN;
        int textY = baseline;
        int wrapLimit = 10;
        int gap = 5;
        
        // Shorten only when the full label is wider than the space from the text start to ENDX
        // minus a 5-pixel gap. Characters are added until more than ten are buffered and the
        // buffer is too wide, then it is cut at its last space (or kept whole) and "...." is
        // appended.
        if (UiStyles.boldWhiteStyle.stringWidth(label) > ENDX - (xCursor + gap)) {
            String shortened = "";
            StringBuffer buf = new StringBuffer();
            int i = 0;
            while (i < label.length()) {
                buf.append(label.charAt(i));
                if (buf.length() > wrapLimit && UiStyles.boldWhiteStyle.stringWidth(buf.toString()) > ENDX - (xCursor + gap)) {
                    int cut = buf.toString().lastIndexOf(' ');
                    if (cut == -1) {
                        // no space to break at, cut at the current length
                        cut = buf.length();
                    }
                    String head = buf.toString().substring(0, cut);
                    shortened = String.valueOf(String.valueOf(head)).concat("....");
                    break;
                }
                i++;
            }
            label = shortened;
        }
        
        UiStyles.boldWhiteStyle.drawString(g, label, xCursor, textY);
        int gapBetweenLines = 10;
        int lineHeight = UiStyles.boldWhiteStyle.getHeight();
        // The value line sits one label-font height plus 10 pixels below the label.
        textY += lineHeight + gapBetweenLines;
        UiStyles.plainStyle.drawString(g, prize.getValue(), xCursor, textY);
    }

	public final void paint(Graphics g) {
		this.g = g;
		try {
			// Header height is the title font height plus 6, and the list starts ITEMGAP below it.
			int HEADERHEIGHT = titleFont.getHeight() + 6;
			HEIGHT = this.getHeight();
			WIDTH = this.getWidth();
			ENDY = HEIGHT - (65 + this.ITEMGAP);
			STARTY = HEADERHEIGHT + this.ITEMGAP;
			STARTX = this.ITEMMARGIN;
			ENDX = WIDTH - this.ITEMMARGIN;
			// Three rows share the height left after the 65-pixel footer and the 50-pixel menu
			// strip. For example, a 320-pixel screen gives (320-65-50)/3 = 68.
			ITEMHEIGHT = (HEIGHT - 65 - BOTTOMHEIGHT) / 3;
			ITEMWIDTH = WIDTH - 10;
			itemIndexes = null;
			itemIndexes = new Vector();
			// Header and footer are drawn only on the first paint or after sizeChanged resets
			// layoutDone.
			if (!this.layoutDone) {
				int width = ITEMWIDTH;
				int height = ITEMHEIGHT;
				int outline = 0xCC333333;
				int fill = 0x325C05;
				int radius = 0;
				int h = height;
				int w = width;
				Image img;
				
				Graphics offscreen = (img = Image.createImage(w, h)).getGraphics();
				offscreen.fillRect(0, 0, w, h);
				offscreen.setColor(3300357);
				offscreen.fillRoundRect(0, 0, w, h, 12, 12);
				int[] pixels = new int[w * h];
				img.getRGB(pixels, 0, w, 0, 0, w, h);
				Image semiTransparentBg;
				semiTransparentBg = Image.createRGBImage(pixels, w, h, false);
				
				Graphics screen = this.g;
				int headerW = WIDTH;
				int headerH = HEADERHEIGHT;
				int dx = 0;
				int dy = 0;
				screen.setFont(titleFont);
				screen.setColor(0x365613);
				screen.fillRect(0, 0, headerW, headerH);	
				
				screen.setColor(0xFFFFFF);
				screen.drawString("Prizes", 3, 3, 0);
				drawFooter(this.g, 0, HEIGHT - 65, WIDTH, 65);
				
				this.layoutDone = true;
			}
			
			// Branch order: leaving screen first, then later list paints (redraw or scroll), then
			// the first list paint once items exist, and otherwise the wait icon.
			if(showDetail) {
				if(detailTag.equals("more") && Predict2Win.homeGrid.iconImg != null) {
					g.drawImage(Predict2Win.homeGrid.iconImg, 0, 0, 0);
				}
				else {
					this.g.drawImage(ImageCache.loadImage("bgimg"), 0, HEADERHEIGHT, 0);
					WaitIndicator.drawWaitIcon(g, WIDTH, HEIGHT);
				}
			} else if(this.showList) {
				if(needsRedraw) {
					int drawn = 0;
					this.g.drawImage(ImageCache.loadImage("bgimg"), 0, HEADERHEIGHT, 0);
					int countToDraw = this.items.size();
					// Rows on this page: 3 when another page follows, otherwise whatever remains.
					// For example, with 7 items, firstIndex 3 draws 3 rows and firstIndex 6 draws
					// 7-6=1.
					if((this.firstIndex + 3) < countToDraw) {
						if(countToDraw >= 3) {
							countToDraw = 3;
						}
					} else {
						countToDraw = countToDraw - this.firstIndex;
					}
					
					for(int i=this.firstIndex; i < (this.firstIndex+countToDraw); i++) {
						int tempY;
						// Row top is STARTY + drawn*(ITEMHEIGHT+ITEMGAP) + ITEMGAP. With STARTY
						// 30, ITEMHEIGHT 68 and ITEMGAP 3, rows start at 33, 104 and 175.
						if((tempY =(this.STARTY+(drawn*this.ITEMHEIGHT)+(drawn*this.ITEMGAP)+this.ITEMGAP)) == 0) {
							tempY = this.ITEMGAP;
						}
						
						PrizeBuilder prize = (PrizeBuilder) this.items.elementAt(i);
						
						// The selected row is highlighted only while the menu bar does not hold
						// focus.
						if(CURRENTSELECT == i && !menuFocused) {
							 drawPrizeItem(g, tempY, true, prize, i);
						} else {
							drawPrizeItem(g, tempY, false, prize, i);
						}
						
						drawn++;
					}
					
					needsRedraw = false;
				}
				else if(scrollDirection == 0 && this.firstIndex != 0 && this.items!=null) { // SCROLL UP
					int itemSize = this.items.size();
					this.firstIndex = this.firstIndex-3;
					int drawn = 0;
					this.g.drawImage(ImageCache.loadImage("bgimg"), 0, HEADERHEIGHT, 0);
					int tempY = STARTY;
					int countToDraw = itemSize;
					if((this.firstIndex + 3) < countToDraw) {
						if(countToDraw >= 3) {
							countToDraw = 3;
						}
					} else {
						countToDraw = countToDraw - this.firstIndex;
					}	
															
					for(int i=this.firstIndex; i < (this.firstIndex+countToDraw); i++) {
						g.setFont(itemFont);
						if(tempY > -ITEMHEIGHT && i == 0) {
							tempY =(STARTY+(drawn*ITEMHEIGHT)+(drawn*ITEMGAP)+ITEMGAP);
							scrollOffset = 0;
						}
						else {
							tempY =(STARTY+(drawn*ITEMHEIGHT)+(drawn*ITEMGAP)+ITEMGAP);
						}
						
						if(tempY == 0) {
							tempY = ITEMGAP;
						}
						boolean isWater = false;
						if(i == this.firstIndex) {
							CURRENTSELECT = this.firstIndex;
							isWater = true;
						}
						PrizeBuilder prize = (PrizeBuilder) this.items.elementAt(i);
						drawPrizeItem(g, tempY, isWater, prize, i);
						drawn++;
					}
					scrollDirection = -1;
				}
				else if(scrollDirection == 1 && (this.firstIndex + 3) < this.itemCount) { // SCROLL DOWN
					int itemSize = this.items.size();
					this.firstIndex = this.firstIndex+3;
					int drawn = 0;
					this.g.drawImage(ImageCache.loadImage("bgimg"), 0, HEADERHEIGHT, 0);
					int tempY;
					int countToDraw = itemSize;
					if((this.firstIndex + 3) < countToDraw) {
						if(countToDraw >= 3) {
							countToDraw = 3;
						}
					} else {
						countToDraw = countToDraw - this.firstIndex;
					}
					
					for(int i=this.firstIndex; i < (this.firstIndex+countToDraw); i++) {
						g.setFont(itemFont);
						if((tempY =(STARTY+(drawn*ITEMHEIGHT)+(drawn*ITEMGAP)+ITEMGAP)) == 0) {
							tempY = ITEMGAP;
						}
						
						boolean isWater = false;
						if(i == this.firstIndex) {
							CURRENTSELECT = this.firstIndex;
							isWater = true;
						}
						PrizeBuilder prize = (PrizeBuilder) this.items.elementAt(i);
						drawPrizeItem(g, tempY, isWater, prize, i);
						drawn++;
					}
					scrollDirection = -1;
				}
				else if(!scrollReady) {
					scrollReady = true;
				}
			} else if(!this.showList && this.items != null) {
				int itemSize = this.items.size();
				int drawn = 0;
				this.itemCount = this.items.size();
				this.g.drawImage(ImageCache.loadImage("bgimg"), 0, HEADERHEIGHT, 0);
				this.listStartY = STARTY;
				int tempY;
				
				int countToDraw = itemSize;
				if((this.firstIndex + 3) < countToDraw) {
					if(countToDraw >= 3) {
						countToDraw = 3;
					}
				} else {
					countToDraw = countToDraw - this.firstIndex;
				}
				
				for(int i=this.firstIndex; i < (this.firstIndex+countToDraw); i++) {
					g.setFont(itemFont);
					if((tempY =(STARTY+(drawn*ITEMHEIGHT)+(drawn*ITEMGAP)+ITEMGAP)) == 0) {
						tempY = ITEMGAP;
					}
					boolean sel = false;
					if(i == CURRENTSELECT) {
						sel = true;
					}
					PrizeBuilder item = (PrizeBuilder) items.elementAt(i);
					drawPrizeItem(g, tempY, sel, item, i);
					drawn++;
					itemIndexes.addElement(new Integer(i));
				}
				this.showList = true;
				
			} else {
				// No data yet: background and wait icon only.
				this.g.drawImage(ImageCache.loadImage("bgimg"), 0, HEADERHEIGHT, 0);
				WaitIndicator.drawWaitIcon(g, WIDTH, HEIGHT);
			}
			
			int countToDraw = 0;
			if(this.items != null) {
				countToDraw = this.items.size();
			}		
			// Drawing down arrow
			if(countToDraw > 3 && (this.firstIndex + 3) < this.items.size()) {
				int x = (WIDTH/2)-4;
				int y = (HEIGHT-65)-4-2;
				g.setColor(0);
				g.fillTriangle(x-4, y, x+4, y, x, y+4);
			}
			
			// Drawing up arrow
			if(countToDraw > 3 && this.firstIndex > 0) {
				int x = (WIDTH/2)+4;
				int y = (HEIGHT-65)-4-2;
				g.setColor(0);
				g.fillTriangle(x, y, x+4, y+4, x-4, y+4);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// Keys -8 and -19 open the "more" screen
    protected final void keyPressed(final int keyCode) {
 	   if(keyCode == -8 || keyCode == -19) {
 		   // The waiting screen is requested before data is cleared, and menuLabels is dropped so
 		   // drawMenuBar rebuilds it.
 		   this.showDetail = true;
 		   this.repaint();
 			clearData();
 			Navigator.openMenuCommand("more");
 		    menuLabels.removeAllElements();
 		    menuLabels = null;
 	   }
    }
    
	protected final void keyReleased(final int keyCode) {
		// Map the raw key to a game action so UP, DOWN, LEFT, RIGHT and FIRE work across key
		// layouts.
		int keyAction = this.getGameAction(keyCode);
     
		// No rows loaded, or already cleared after leaving: keys do nothing.
		if (items == null) {
			return;
		}
		if (keyAction == FIRE) {
			if (menuFocused) {
				// open the focused menu entry, if one is chosen
				if (menuIndex < 0) {
					return;
				}
				this.showDetail = true;
				this.repaint();
				clearData();
				Navigator.openMenuCommand((String) menuLabels.elementAt(menuIndex));
				menuLabels.removeAllElements();
				menuLabels = null;
				return;
			}
			// open the selected prize
			PrizeBuilder item = (PrizeBuilder) items.elementAt(CURRENTSELECT);
			// The item's key is passed as the address of the prize to open.
			final String nextUrl = item.getKey();
			this.showDetail = true;
			this.repaint();
			clearData();
			Navigator.openPrize(nextUrl, item);
			return;
		}
		
		// Vertical and other non-left/right keys: repaint the selected row highlighted directly
		// with the Graphics kept from the last paint, then hand focus back to the list.
		if (keyAction != LEFT && keyAction != RIGHT) {
			final int index = CURRENTSELECT - firstIndex;
			final PrizeBuilder item = (PrizeBuilder)items.elementAt(CURRENTSELECT);
			try {
				drawPrizeItem(g, this.STARTY+(index*ITEMHEIGHT+(index*ITEMGAP)+ITEMGAP), true, item, CURRENTSELECT);
			} catch(final IOException ioe) {
				ioe.printStackTrace();
			} catch(final Exception ex) {
				ex.printStackTrace();
			}
			// Up or down while the menu bar has the focus returns it to the list
			if(menuFocused && (keyAction == UP || keyAction == DOWN)) {
				menuFocused = false;
				menuPressed = false;
				
				try {
					drawMenuBar();
					
					this.repaint();
				} catch(final IOException ioe) {
					ioe.printStackTrace();
				} catch(final Exception ex) {
					ex.printStackTrace();
				}
				return;
			}
			menuFocused = false;
			
			// number of items on the current page
			int countToDraw = this.itemCount;
			if((this.firstIndex + 3) < countToDraw) {
				if(countToDraw >= 3) {
					countToDraw = 3;
				}
			} else {
				countToDraw = countToDraw - this.firstIndex;
			}
			if(keyAction == UP) {
				// The cursor move takes direction 1 for UP and 0 for DOWN, the current selection,
				// the page bounds, the total count and a page size of 3.
				FeedParser.moveCursor(this, 1, CURRENTSELECT, firstIndex, firstIndex+countToDraw, this.itemCount, 3);
				return;
			}
			if(keyAction == DOWN) {
				FeedParser.moveCursor(this, 0, CURRENTSELECT, firstIndex, firstIndex+countToDraw, this.itemCount, 3);
			}
			return;
		}
		
		// Left and right move through the menu bar
		final int index = CURRENTSELECT - firstIndex;
		final PrizeBuilder item = (PrizeBuilder)items.elementAt(CURRENTSELECT);
		try {
			drawPrizeItem(g, this.STARTY+(index*ITEMHEIGHT+(index*ITEMGAP)+ITEMGAP), false, item, CURRENTSELECT);
		} catch(final IOException ioe) {
			ioe.printStackTrace();
		} catch(final Exception ex) {
			ex.printStackTrace();
		}
		// Before focus arrives, the index is stepped against the key direction so that the step
		// below cancels it. Returning focus from icon 2 lands on 2 again. Starting from -1, RIGHT
		// goes to -2, is clamped to -1, and then steps to 0.
		if(CURRENTSELECT != -2) {
			if(!menuFocused) {
				if(menuIndex < 3 && keyAction == RIGHT) {
					menuIndex--;
				} else if(menuIndex > 0 && keyAction == LEFT) {
					menuIndex++;
				}
			}
			
			if(menuIndex < 0) {
				menuIndex = -1;
			}
			
			menuFocused = true;
			this.repaint();
		}
		
		// First redraw the old icon unpressed, then move the index, then redraw the new icon
		// pressed.
		menuPressed = false;

		try {
			drawMenuBar();
			this.repaint();
		} catch(final IOException ioe) {
			ioe.printStackTrace();
		} catch(final Exception ex) {
			ex.printStackTrace();
		}
		
		// After a pointer release, menuSkip makes the next key skip the step and just clear the
		// flag.
		if(menuIndex < 3 && keyAction == RIGHT && !menuSkip) {
			menuIndex++;
		} else if(menuIndex > 0 && keyAction == LEFT && !menuSkip) {
			menuIndex--;
		} else {
			menuSkip = false;
		}
		
		menuPressed = true;
		try {
			drawMenuBar();
			this.repaint();
		} catch(final IOException ioe) {
			ioe.printStackTrace();
		} catch(final Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void clearData() {
		// Empties and drops the shared vectors. With items null, keyReleased ignores input from
		// then on.
		if(this.prizeImageMap != null) {
			this.prizeImageMap.removeAllElements();
			this.prizeImageMap = null;
		}
		if(this.items != null) {
			this.items.removeAllElements();
			this.items = null;
		}
	}
	
	private void drawMenuBar() throws IOException {
		 // The menu strip starts 55 pixels above the bottom and is BOTTOMHEIGHT (50) tall.
		 MENUYSTART = HEIGHT-55;
	     MENUXSTART = 2;
	     MENUYEND = MENUYSTART+BOTTOMHEIGHT;

		// Label order matches icon slot order, and slot indices from keys and taps pick the label
		// to open.
		if(menuLabels == null) {
			menuLabels = new Vector();
			menuLabels.addElement("homes");
			menuLabels.addElement("news");
			menuLabels.addElement("my point");
			menuLabels.addElement("more");
		}
		
	     int tempX = MENUXSTART;
	     // With nothing focused, all four icons are drawn unpressed in slots labelWidth+2 apart.
	     // For example, with labelWidth 40 the slots start at 2, 44, 86 and 128, and MENUXEND
	     // becomes 128+50=178.
	     if(menuIndex == -1) {				
	    	 labelWidth = ImageCache.loadIcon("homes", false).getWidth();
	    	 g.drawImage(ImageCache.loadIcon("homes", false), tempX, MENUYSTART, 0);
	    	 tempX += labelWidth+2;
	    	 g.drawImage(ImageCache.loadIcon("news", false), tempX, MENUYSTART, 0);
	    	 tempX += labelWidth+2;
	    	 g.drawImage(ImageCache.loadIcon("my point", false), tempX, MENUYSTART, 0);
	    	 tempX += labelWidth+2;
	    	 g.drawImage(ImageCache.loadIcon("more", false), tempX, MENUYSTART, 0);
	    	 
	    	 MENUXEND = (tempX + MENUITEM);
	    	 return;
	     }
	     // Otherwise only the focused icon is redrawn, in its slot, pressed or not according to
	     // menuPressed.
	     if(menuIndex == 0) {
	    	 g.drawImage(ImageCache.loadIcon("homes", menuPressed), tempX, MENUYSTART, 0);
	    	 return;
	     } else {
	    	 tempX+= labelWidth+2;
	     }
	     if(menuIndex == 1) {
	    	 g.drawImage(ImageCache.loadIcon("news", menuPressed), tempX, MENUYSTART, 0);
	    	 return;
	     } else {
	    	 tempX+= labelWidth+2;
	     }
	     if(menuIndex == 2) {
	    	 g.drawImage(ImageCache.loadIcon("my point", menuPressed), tempX, MENUYSTART, 0);
	    	 return;
	     } else {
	    	 tempX+= labelWidth+2;
	     }
	     if(menuIndex == 3) {
	    	 g.drawImage(ImageCache.loadIcon("more", menuPressed), tempX, MENUYSTART, 0);
	     }
	}
	
    public final void pointerPressed(int x, int y) {
	   	pointerX = x;
	   	pointerY = y;
	   	dragging = false;
      
	   	// Redraw the menu unpressed first, so a tap outside the strip clears any pressed icon.
	   	menuSkip = false;
	   	menuPressed = false;
	   	try {
	   		drawMenuBar();
	   		this.repaint();
		} catch(final IOException ioe) {
			ioe.printStackTrace();
		} catch(final Exception ex) {
			ex.printStackTrace();
		}
	   
	   	if(!(MENUYSTART > pointerY
				       || MENUXSTART > pointerX
				       || MENUYEND < pointerY)
				       && MENUXEND >= pointerX) {
			// pressed inside the menu bar
			int index = (pointerX-MENUXSTART)/(labelWidth+2);
			menuIndex = index;
			menuPressed = true;
			try {
				drawMenuBar();
				this.repaint();
			} catch(final IOException ioe) {
				ioe.printStackTrace();
			} catch(final Exception ex) {
				ex.printStackTrace();
			}
		}
    }
    
    public final void pointerDragged(int x, int y) {
      	// Only the direction is recorded: a downward drag asks for the previous page and an upward
      	// drag for the next. The page changes on the repaint from pointerReleased.
      	if(pointerY < y) {
      		scrollDirection = 0; // up
      	} else if(pointerY > y) {
      		scrollDirection = 1; // down
      	}
      	dragging = true;
      	pointerX = x;
      	pointerY = y;
    }
    
    public final void pointerReleased(int x, int y) {
	    	// A pressed icon is drawn released, and menuSkip keeps the next left/right key from
	    	// stepping past it.
	    	if(menuIndex >= 0) {
	    		menuPressed = false;
	        menuSkip = true;
	        try {
	    			drawMenuBar();
	    			this.repaint();
	    		} catch(final IOException ioe) {
	    			ioe.printStackTrace();
	    		} catch(final Exception ex) {
	    			ex.printStackTrace();
	    		}	
	 	   }
	    	pointerX = x;
	    	pointerY = y;
	    	int foundIndex = -1;
	    	// A drag ends in a repaint only, which applies the pending scroll. A tap outside the
	    	// menu strip hit-tests the three rows, and a tap inside it opens a menu command.
	    	if(!dragging) {
	    	if(MENUYSTART > pointerY
		    		       || MENUXSTART > pointerX
		    		       || MENUYEND < pointerY
		    		       || MENUXEND < pointerX) {
		        	int tempY = listStartY;
		        	for(int i=0; i < 3; i++) {
		        			// Row bands start at listStartY, are ITEMHEIGHT tall and sit ITEMGAP
		        			// apart. The bounds are strict, so taps on an edge or in a gap select
		        			// nothing.
		        			if((pointerX > STARTX && pointerX < ENDX) && (pointerY > tempY && pointerY < tempY+ITEMHEIGHT)) {
		        				foundIndex = this.firstIndex + i;	        				
		        			}
		        		tempY = tempY + ITEMHEIGHT + ITEMGAP;
		        	}
		        	if(foundIndex != -1 && foundIndex < items.size()) {
		        		PrizeBuilder item = (PrizeBuilder) items.elementAt(foundIndex);
		    			final String nextUrl = item.getKey();
		    				this.showDetail = true;
		    				this.repaint();
		    				clearData();
		    				Navigator.openPrize(nextUrl, item);
		        	}
		        	this.repaint();
	        	} else {
	        		// released inside the menu bar
	    			int index = (pointerX-MENUXSTART)/(labelWidth+2);
	        		
	    			// Go to menu command
	    			clearData();
	    			showDetail = true;
	    			// detailTag lets paint show the home grid icon when the chosen command is
	    			// "more".
	    			detailTag = (String)menuLabels.elementAt(index);
	    			this.repaint();
	    			Navigator.openMenuCommand((String)menuLabels.elementAt(index));
	    			menuLabels.removeAllElements();
	    			menuLabels = null;
	        	}
	    	} else {
	    		this.repaint();
	    	}
	    	
	    	// Back to "no pointer" until the next press.
	    	pointerX = -1;
	    	pointerY = -1;
    }
	
    public final void sizeChanged(int width, int height) {
    	// Forces the header and footer to be redrawn, and the sizes to be recomputed, on the next
    	// paint.
    	this.layoutDone = false;
    	this.repaint(); // recalculate based on new height and width
    }
    
	public final void onError(Exception e) {
	}

	public final void onParsed(String key) {
	}

	public final void onImage(Image image, int id) {
		SharedResource cache;
		// An image for an id is stored only if that entry was requested (index nonzero). The list
		// is then marked as shown and repainted.
		if((cache = SharedResource.getById(id)).getIndex() != 0) {
			cache.setImage(image);
			cache.setSelected(true);
		}
		showList = true;
		this.repaint();
	}

	public final void onImageNamed(Image image, String name) {
		SharedResource cache;
		if((cache = SharedResource.getByName(name)).getIndex() != 0) {
			// "NoImage" results are ignored. A null image resets the entry to index 0, so the next
			// drawPrizeItem for that name starts a new load.
			if(!name.equals("NoImage")) {
				if(image == null) {
					// set to no image
					cache.setIndex(0);
					cache.setOriginX(0);
					cache.setOriginY(0);
				} else {
					cache.setImage(image);
					cache.setSelected(true);
					this.needsRedraw = true;
					this.repaint();
				}
			}
		}
	}

	public final void onRowsLoaded(String[][] rows) {
	}

	/**
	 * Applies a selection and page start given from outside, through the KeySelectListener method,
	 * and makes paint redraw the page.
	 */
	public final void selectItem(int index, int firstIndex) {
		CURRENTSELECT = index;
		this.firstIndex = firstIndex;
		this.needsRedraw = true;
		this.repaint();
	}
}
