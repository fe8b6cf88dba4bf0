/*
 * Shows a hall-of-fame list fetched from a web script as cards, at most two side by side, under a
 * header and above a bottom strip with four menu icons. loadHallOfFame starts FeedParser with this
 * canvas as listener. onResult stores the entries, and until then paint shows a wait icon. Each
 * card's image is fetched in the background into a SharedResource slot keyed by 10200 plus the
 * row, and onImage fills that slot and repaints. Keys and pointer gestures change firstIndex,
 * keySelectedIndex and selectedMenu and draw highlights straight onto the last Graphics. They open
 * an entry or menu command after setting exiting and clearing the list.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HallOfFameCanvas extends Canvas implements ResultListener, Callback,KeySelectListener
{
 
	/**
	 * Press position of the current gesture; -1 when none is in progress, and restored to -1 at
	 * the end of pointerReleased.
	 */
	private int pointerX=-1;
	private int pointerY=-1;
	/**
	 * Set by pointerDragged. pointerReleased treats a gesture without it as a tap and one with it
	 * as a one-card scroll.
	 */
	private boolean dragged=false;
	/**
	 * While false, paint redraws the header, bottom strip and menu. Each card layout sets it true
	 * and sizeChanged clears it, so that chrome is redrawn only on the first painting after
	 * construction or a resize.
	 */
	private boolean needsLayout=false;
	/**
	 * Index in items of the leftmost card drawn; paint clamps it to 0..size-1 before laying out.
	 */
	private int firstIndex=0;
	/**
	 * Graphics of the latest paint call, kept so drawMenu, drawButton and the key handlers can
	 * draw highlights between paints.
	 */
	private Graphics g=null;
	private int anchorIndex=0;
    /**
     * Menu hit box. menuRight holds the bottom y (menuY plus menuItemHeight) and menuBottom holds
     * the right x, which is how both pointer handlers compare them.
     */
    private int menuY=0;
    private int menuX=0;
    private int menuRight=0;
    private int menuBottom=0;
    /**
     * Command names in icon order, so an icon index from a key or tap picks its command. drawMenu
     * builds it lazily, and it is dropped after a command opens.
     */
    private Vector menuItems=null;
	private int menuItemWidth=50;
	private int menuItemHeight=50;
	private int listTop=0;
	private int listLeft=0;
	private int listBottom=0;
	private int listRight=0;
	/**
	 * Half the canvas width less 13, so two cards 3 pixels apart fit after the 12-pixel left
	 * padding. A 240-wide canvas gives 107, with cards at x 12 and 122.
	 */
	private int cardWidth=0;
	private boolean scrollEnabled=true;
	private boolean loaded=false;
	
	private int listPadding=12;
	private int bottomMargin=5;
	private Vector items=null;
	/**
	 * Entry indices of the cards drawn by the last layout, in slot order. pointerReleased maps a
	 * tapped slot back to an entry through it, and the key handlers use its size to find a lone
	 * card.
	 */
	private Vector visibleIndices=null;
	private int canvasHeight = 0;
	private int canvasWidth = 0;
	private boolean exiting=false;
	private String hallFameScript = "GetHallFame.php";
	private GameNode owner=null;
	private int buttonWidth=0;
	/**
	 * -1 means no icon is chosen and drawMenu then draws all four. 0 to 3 is an icon, and -2 is
	 * left after a pointer release so drawMenu draws nothing.
	 */
	private int selectedMenu=-1;
	private boolean menuPressed=false;
	private boolean viewPressed=false;
	private int selectedColor = 0x7B9A52;
	private int normalColor = 0x325C05;
	private int viewButtonX=0;
	/**
	 * When false, the next paint returns before the card layout and sets it true again, so
	 * highlights drawn onto g just before a repaint are not painted over.
	 */
	private boolean repaint=true;
	private boolean viewSelected=false;
	private int keySelectedIndex=0;
	/**
	 * Set by selectItem. The next paint lays cards out in the branch that highlights
	 * keySelectedIndex, then clears it.
	 */
	private boolean multipleScroll=false;
	/**
	 * True while key focus is on the bottom menu rather than the cards; FIRE then opens
	 * selectedMenu.
	 */
	private boolean menuKeySelect=false;
	private boolean menuScroll=false;
	
	public HallOfFameCanvas(){
		this.setFullScreenMode(true);
		// Both colours are set to the same grey, overriding the field initialisers, so drawButton
		// fills selected and unselected buttons alike.
		this.selectedColor = 0xB6B6AA;
		this.normalColor = 0xB6B6AA;
	}
	
	public HallOfFameCanvas(GameNode owner){
		this.setFullScreenMode(true);
		this.owner = owner;
		this.selectedColor = 0xB6B6AA;
		this.normalColor = 0xB6B6AA;
		
	}
	
	/**
	 * Entries are cast to HallOfFameEntry when drawn and opened, so the Vector must hold only
	 * those. A non-null list switches paint from the wait icon to the cards.
	 */
	public final void onResult(Vector items){
		this.items=items;
		repaint();
	}
	 
	/**
	 * Builds the script URL from the host and hallFameScript and passes this canvas to FeedParser
	 * as its listener.
	 */
	public final void loadHallOfFame(){
		
		FeedParser feedParser=new FeedParser("http://www.sportsgame.example/"+hallFameScript,this);
		feedParser.getItems();
		
		
	}
	

	/**
	 * Draws one card at xpos filling listTop to listBottom: a rounded fill, the centred title, the
	 * row's image once loaded, the score text cut to fit, a separator and a View box. The first
	 * call for a row marks its slot and starts the image fetch. Later calls draw the image once
	 * onImage has stored it.
	 */
	private void drawItemCard(Graphics graphics,int xpos,boolean selected,HallOfFameEntry item,int rowNo) throws IOException {
		
        // Image slot id, so row 3 uses slot 10203; resetItems passes the same 10200 base.
        int myrowindex=rowNo+10200;
		// The View box is the bold label width plus 6 by the font height plus 4. It is centred in
		// the card and ends 10 pixels above listBottom.
		int tw = UiStyles.boldStyle.stringWidth("View") + 6;
		int th = UiStyles.boldStyle.getHeight() + 4;
		int tx = xpos + cardWidth/2 - tw/2;
		int ty = listBottom - th - 10;
		
		int cardH = listBottom - listTop;
		if(selected){			
		graphics.setColor(0x7B9A52);
		}else{
		graphics.setColor(0x325C05);
		}
		graphics.fillRoundRect(xpos, listTop, cardWidth, cardH, 8, 8);
		
		String fixtureDate = "";
		String cardIndex = "";
		String cardTitle="";
	
		
		if(item!=null){
			fixtureDate = item.getScore();
			// The image path is a fixed 7-character prefix plus the entry level; with no item it
			// stays empty.
			cardIndex = "100-100"+item.getLevel();
			cardTitle = item.getTitle();
			
			
		}
		int topf = listTop+5;
		
		int imageHeight=15;
		SharedResource lastImage = SharedResource.getById(myrowindex);
		// Index 0 means no fetch has started for this row. Setting it to 1 before fetching keeps
		// later paints from starting another fetch.
		if(lastImage.index==0){
			String url="http://im.sportsgame.example/" + cardIndex;
			lastImage.setIndex(1);
			// Only an empty path leaves the URL shorter than the host plus 4 characters, since the
			// prefix alone is 7. That case fetches with a null URL.
			if(url.length()<"http://im.sportsgame.example/".length()+4){
				ResourceFetcher.fetchInBackground(null, this, myrowindex);
			}else{
				ResourceFetcher.fetchInBackground(url, this, myrowindex);	
			}
			
			
		}else{
			// The image is drawn only after onImage has stored it and flagged it selected. Until
			// then imageHeight stays 15, so the description sits at a fixed offset.
			if(lastImage.isSelected()){
							
				Image image=lastImage.getImage();
				if(image!=null){
					// The image sits 15 pixels below the title line. Its real height replaces the
					// 15-pixel default, so the score text moves below it.
					int imageY=topf+UiStyles.plainWhiteStyle.getHeight()+15;
					imageHeight = image.getHeight();				
					graphics.drawImage(image,xpos+cardWidth/2-image.getWidth()/2,imageY,Graphics.TOP | Graphics.LEFT);
				}			
				
				
			}
		}
		
		
		if (selected) {
		
		
			  topf = listTop+5;
			UiStyles.boldWhiteStyle.drawString(graphics,cardTitle,xpos+cardWidth/2-UiStyles.plainWhiteStyle.stringWidth(cardTitle)/2, topf);
		
			int totalHeightBetweenTeams = topf+UiStyles.plainWhiteStyle.getHeight()+15;
		
			 // Score text y. With topf at listTop+5, a 14-pixel font and no image yet, it is
			 // listTop+5+14+15+15+10 = listTop+59.
			 int ctemp = totalHeightBetweenTeams+imageHeight+10;
				 
		    int width=UiStyles.plainWhiteStyle.stringWidth(fixtureDate);
			String fd="";
			String desc=fixtureDate;
			 
			// shorten the text to the card width, cutting at the last space
			if(width>(cardWidth-10)){
				StringBuffer sb=new StringBuffer();
				for(int j=0;j<desc.length();j++){
					char c=desc.charAt(j);
					sb.append(c);
					// Characters are added until the prefix has more than 10 and is wider than the
					// card less 10 pixels. The prefix is then cut at its last space, or kept whole
					// if it has none, and ".." is appended. With cardWidth 107 the limit is 97
					// pixels.
					if(sb.length()>10&&UiStyles.plainWhiteStyle.stringWidth(sb.toString())>(cardWidth-10)){
						String ns=sb.toString();
						int spLen=ns.length();
						if(sb.toString().lastIndexOf(' ')!=-1){
							spLen=sb.toString().lastIndexOf(' ');
						}
						int ln=sb.length();
						int idx=sb.toString().lastIndexOf(' ');
						fd=sb.toString().substring(0, spLen)+"..";
						break;
					}
				}
				fixtureDate=fd;
			}
			
			
			graphics.setColor(0xffffff);
			UiStyles.plainWhiteStyle.drawString(graphics,fixtureDate, xpos+cardWidth/2-UiStyles.plainWhiteStyle.stringWidth(fixtureDate)/2, ctemp);
		
			// Separator 9 pixels above the View box, across the full card width.
			graphics.drawLine(xpos,ty-9, xpos+cardWidth,ty-9);
			
		} else {
				topf = listTop+5;
			
			UiStyles.boldStyle.drawString(graphics,cardTitle,xpos+cardWidth/2-UiStyles.plainStyle.stringWidth(cardTitle)/2, topf);
			
			int totalHeightBetweenTeams = topf+UiStyles.plainStyle.getHeight()+15;
		
			 int ctemp = totalHeightBetweenTeams+imageHeight+10;
				 
		    int width=UiStyles.plainStyle.stringWidth(fixtureDate);
			String fd="";
			String desc=fixtureDate;
			 
			// shorten the text to the card width, cutting at the last space
			if(width>(cardWidth-10)){
				StringBuffer sb=new StringBuffer();
				for(int j=0;j<desc.length();j++){
					char c=desc.charAt(j);
					sb.append(c);
					if(sb.length()>10&&UiStyles.plainStyle.stringWidth(sb.toString())>(cardWidth-10)){
						String ns=sb.toString();
						int spLen=ns.length();
						if(sb.toString().lastIndexOf(' ')!=-1){
							spLen=sb.toString().lastIndexOf(' ');
						}
						int ln=sb.length();
						int idx=sb.toString().lastIndexOf(' ');
						fd=sb.toString().substring(0, spLen)+"..";
						break;
					}
				}
				fixtureDate=fd;
			}
			
			graphics.setColor(0x000000);
			UiStyles.plainStyle.drawString(graphics,fixtureDate, xpos+cardWidth/2-UiStyles.plainStyle.stringWidth(fixtureDate)/2, ctemp);
		
			graphics.drawLine(xpos,ty-9, xpos+cardWidth,ty-9);
		}
		
		// The View box is drawn the way drawButton draws a pressed button: grey fill, light top
		// and left edges and a bold label.
		graphics.setColor(0xf1f0e7);
		graphics.setColor(0xb6b6aa);
		graphics.drawRect(tx-3, ty-3, tw+5+1, th+5+1);
		graphics.setColor(0xb6b6aa);
		graphics.fillRect(tx-2, ty-2, tw+4, th+4);
		graphics.setColor(0xcccccc);
		graphics.drawLine(tx-1, ty-1, tx+tw, ty-1);
		graphics.drawLine(tx-1, ty-1, tx-1, ty+th);
		UiStyles.boldStyle.drawString(graphics,"View",tx+4, ty+2);
	}
	
	/**
	 * Draws only the wait icon while exiting or still loading. Otherwise it draws the chrome when
	 * needsLayout is false, then one of two card layouts.
	 */
	public final void paint(Graphics g) {
		this.g = g;
				
		try{
			
		if (exiting) {
			WaitIndicator.drawWaitIcon(this.g, canvasWidth, canvasHeight);
			return;
		}
		
		// Example: a 240x320 canvas with a 16-pixel large font gives headerHeight 22, listTop 27,
		// listBottom 250 (65 for the bottom strip plus the 5 margin) and cardWidth 107.
		int headerHeight=(UiStyles.largeFont.getHeight()+6);
		canvasHeight=getHeight();
		canvasWidth=getWidth();
		listBottom=(canvasHeight-(65+bottomMargin));
		listTop=headerHeight+5;
		
		int containerHeight=(listBottom- listTop);
		cardWidth = (canvasWidth/2)-13;
		if(!needsLayout){
		
		
		Image playerImage=Image.createImage(cardWidth,containerHeight);
        Graphics g_Sprite=playerImage.getGraphics();
        
        g_Sprite.setColor(0x99cc99);
        g_Sprite.fillRect(0,0,cardWidth,containerHeight);    

       	        
        g_Sprite.setColor(0x333333);    
        g_Sprite.fillRoundRect(0,0,cardWidth,containerHeight,12,12);
        
        int[] rgb_sprite=new int[cardWidth*containerHeight];
        playerImage.getRGB(rgb_sprite, 0,cardWidth,0, 0, cardWidth, containerHeight);
        
        for(int i=0;i<rgb_sprite.length;i++){
            if( (rgb_sprite[i] & 0x00FFFFFF) ==0x009ccf9c){       
                rgb_sprite[i]=0;
            }
        }

         playerImage=Image.createRGBImage(rgb_sprite,cardWidth,containerHeight,false);

			
			
			
			g.setFont(UiStyles.largeFont);
		g.setColor(0x365613);
		g.fillRect(0, 0, canvasWidth, headerHeight);
		g.setColor(0xffffff);
		
		g.drawString("Hall of Fame", 3, 3, Graphics.TOP | Graphics.LEFT);
		// The bottom strip is scaled to 65 pixels high, the height listBottom reserves, and drawn
		// flush with the bottom edge.
		g.drawImage(UiStyles.scaleImage(Image.createImage("/lowerbk.jpg"),65,canvasWidth), 0,canvasHeight-65, Graphics.TOP | Graphics.LEFT);		

		// drawMenu draws on this.g, set at the top of this call. On the first paint selectedMenu
		// is -1, which also records buttonWidth for later hit tests.
		drawMenu();
		
		}
		if(multipleScroll){
			visibleIndices=null;
			visibleIndices=new Vector();
			needsLayout=true;
		
			
			int leftMargin=0;
			int totalCards=items.size();
			
			if(firstIndex<=0){
				firstIndex=0;
				leftMargin=1;
			}
			if(firstIndex>=totalCards){
				firstIndex=(totalCards-1);
				leftMargin=0;
			}
		
			g.drawImage(ImageCache.loadImage("bgimg"),0,headerHeight,Graphics.TOP | Graphics.LEFT);
			
			int lastIndex=0;
	
			// Layout rule shared by both branches: up to two entries from firstIndex. At
			// firstIndex 0 with three or more entries only entry 0 is drawn, in the right slot,
			// while exactly two entries fill both slots. With 5 entries, firstIndex 0 draws entry
			// 0 at the right, 2 draws entries 2 and 3, and 4 draws entry 4 alone at the left.
			if(firstIndex+2<totalCards){
				lastIndex=(totalCards>=2)?(2+firstIndex):(totalCards+firstIndex);
			}else{
				lastIndex=(totalCards-firstIndex)+firstIndex;
			}
			if(lastIndex==2&&lastIndex==items.size()){ 
				leftMargin=0;
			}else if(firstIndex==0&&lastIndex>1){
				--lastIndex;
			}
			int i=firstIndex;
		
			int iXPos=0;
			// Slot k sits at listPadding + k*(cardWidth+3). leftMargin starts at 1 only when
			// firstIndex is 0, which pushes the first card into the right slot.
			listLeft=leftMargin*cardWidth+leftMargin*3+listPadding;
				
			for(;i<lastIndex;++i){
				iXPos=leftMargin*cardWidth+leftMargin*3+listPadding; 
				if(iXPos==0){
					iXPos = listPadding;
				}
				HallOfFameEntry item=(HallOfFameEntry)items.elementAt(i);
				System.out.println(" keySelectedIndex==i :"+keySelectedIndex+"=="+i);
				// While a pointer press has set viewSelected, no card is highlighted here.
				if(keySelectedIndex==i &&!viewSelected){

					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,iXPos,true,item,i);
	
				}else{

					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,iXPos,false,item,i);
				
				}
				++leftMargin;
				visibleIndices.addElement(new Integer(i));
			}
			
			// In this branch the side arrows appear only with more than two entries. The
			// left-pointing one shows while firstIndex is below the last index, the right-pointing
			// one while firstIndex is above 0.
			if(items!=null&&items.size()>2){							
			 int fSize = items.size();
		     
		     int th = (listBottom - listTop)/2;
		     th -= 4;
		     if(firstIndex < fSize - 1){
			 	 int ty = listTop + th;
				 g.setColor(0x000000);
				 g.fillTriangle(9, ty- 3, 1, ty+ 4+1, 9, ty+ 8+5);
		     }	
		     if(firstIndex > 0){
				 th = listTop + (listBottom - listTop)/2 - 4;
				 int tx = canvasWidth - 1;
				 g.setColor(0x000000);
				 g.fillTriangle(tx - 8, th- 3, tx, th + 4+1, tx - 8, th + 8+5);
		     }			
			}	
			
			// Returning here skips the repaint check below, so a pending false flag is kept for
			// the next paint. listRight is not updated by this branch.
			multipleScroll=false;
			return;
		}
		
		
		if(!repaint){
			repaint=true;
			return;
		}		
		
		
		if(items!=null){
			
			visibleIndices=null;
			visibleIndices=new Vector();
			needsLayout=true;
			
			
			int leftMargin=0;
			int totalCards=items.size();
			
			if(firstIndex<=0){
				firstIndex=0;
				leftMargin=1;
				anchorIndex=0;
			}
			if(firstIndex>=totalCards){
				firstIndex=(totalCards-1);
				leftMargin=0;
				anchorIndex=firstIndex;
			}
			if(anchorIndex>=totalCards){
				anchorIndex=(totalCards-1);
			}
		
			g.drawImage(ImageCache.loadImage("bgimg"),0,headerHeight,Graphics.TOP | Graphics.LEFT);
			
			int lastIndex=0;
			if(firstIndex+2<totalCards){
				lastIndex=(totalCards>=2)?(2+firstIndex):(totalCards+firstIndex);
			}else{
				lastIndex=(totalCards-firstIndex)+firstIndex;
			}
			if(lastIndex==2&&lastIndex==items.size()){
				leftMargin=0;
			}else if(firstIndex==0&&lastIndex>1){
				--lastIndex;
			}
			int i=firstIndex;
		
			int iXPos=0;
			listLeft=leftMargin*cardWidth+leftMargin*3+listPadding;
			
			for(;i<lastIndex;++i){
				g.setFont(UiStyles.smallFont);
				int headerPos=UiStyles.smallFont.getHeight();

				iXPos=leftMargin*cardWidth+leftMargin*3+listPadding; 
				if(iXPos==0){
					iXPos = listPadding;
				}
				boolean selected=false;
				if(i==keySelectedIndex){
					selected=true;
				}
				HallOfFameEntry item=(HallOfFameEntry)items.elementAt(i);
				drawItemCard(g,iXPos,selected,item,i);
				++leftMargin;
				visibleIndices.addElement(new Integer(i));
			}
			// listRight ends at the last drawn card, so the pointer hit area spans from the first
			// drawn slot to there.
			listRight=iXPos+cardWidth;				
			// Here both arrows follow firstIndex alone, whatever the entry count.
			if(items!=null){
				
				 int fSize = items.size();
			     
			     int th = (listBottom - listTop)/2;
			     th -= 4;
			     if(firstIndex < fSize - 1){
				 	 int ty = listTop + th;
					 g.setColor(0x000000);
					 g.fillTriangle(9, ty- 3, 1, ty+ 4+1, 9, ty+ 8+5);
			     }	
			     if(firstIndex > 0){
					 th = listTop + (listBottom - listTop)/2 - 4;
					 int tx = canvasWidth - 1;
					 g.setColor(0x000000);
					 g.fillTriangle(tx - 8, th- 3, tx, th + 4+1, tx - 8, th + 8+5);
			     }			
			}	
		}else{
			// Items still null: background and wait icon only.
			g.drawImage(ImageCache.loadImage("bgimg"),0,headerHeight,Graphics.TOP | Graphics.LEFT);
					
			WaitIndicator.drawWaitIcon(this.g, canvasWidth, canvasHeight);
		
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	protected final void keyPressed(int keyCode) {
		// device-specific back keys return to the home screen
		if(keyCode==-8||keyCode==-19){
			exiting=true;
			repaint();
			resetItems();
			Navigator.openMenuCommand("homes");
		}
		
	}
	
	
	protected final void keyReleased(int keyCode){
		// Game actions map device keys to FIRE and the directions; nothing reacts until the list
		// has loaded.
		int gameAction = getGameAction(keyCode);
		if(items==null){
			return;
		}
		
		if(gameAction==Canvas.FIRE){
			// With menu focus, FIRE opens the command at selectedMenu when one is chosen (0..3).
			// Otherwise it opens the key-selected entry.
			if(menuKeySelect){
				if(selectedMenu<0){
					return;
				}
				exiting = true;
				repaint();
				resetItems();
				Navigator.openMenuCommand((String) this.menuItems.elementAt(selectedMenu));
	    		// Dropping the list makes drawMenu rebuild it when this canvas is drawn again.
	    		this.menuItems.removeAllElements();
				this.menuItems = null;
			}else{
				HallOfFameEntry item = (HallOfFameEntry) items.elementAt(keySelectedIndex);
				exiting = true;
				this.repaint();
				this.resetItems();
				Navigator.openFixture(item, owner);
			}
			
		}else if(gameAction == Canvas.UP || gameAction==Canvas.DOWN){
			// Position of the selected card in the visible window. The card is first redrawn as
			// selected at its slot; offset 1 with cardWidth 107 gives x 122.
			int offset=keySelectedIndex-firstIndex;
			HallOfFameEntry item=(HallOfFameEntry)items.elementAt(keySelectedIndex);
			try {
				System.out.println(" j : "+firstIndex+"------ keySelectedIndex : "+keySelectedIndex);
				if(items.size()<3){
					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,offset*cardWidth+offset*3+listPadding,true,item,keySelectedIndex);
				}else if(visibleIndices.size()==1&&firstIndex==0){
					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,cardWidth+3+listPadding,true,item,keySelectedIndex);
				}else if(visibleIndices.size()==1&&firstIndex==items.size()-1){
					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,listPadding,true,item,keySelectedIndex);
				}else{
					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,offset*cardWidth+offset*3+listPadding,true,item,keySelectedIndex);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// focus leaves the menu and returns to the cards
			if(menuKeySelect){
				menuKeySelect=false;
				menuPressed=false;
				try {
					drawMenu();
					repaint();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			menuKeySelect=false;
			// Visible count follows the same rule as paint: two cards, fewer near the end, and one
			// at firstIndex 0. With 5 entries, firstIndex 0 gives a window of 0 to 1, and
			// firstIndex 3 gives 3 to 5.
			int visibleCount=items.size();
			if(firstIndex+2<visibleCount){
				if(visibleCount>=2){
					visibleCount=2;
				}
			}else{
				visibleCount-=firstIndex;
			}
			if(firstIndex<=0&&visibleCount==2){
				visibleCount--;
			}
			if(gameAction==Canvas.UP){
				// Direction 1 for UP and 0 for DOWN, passed with the current index, the visible
				// window, the entry count and two cards per page.
				FeedParser.moveCursor(this,1,keySelectedIndex,firstIndex,firstIndex+visibleCount,items.size(),2);
			}else{
				FeedParser.moveCursor(this,0,keySelectedIndex,firstIndex,firstIndex+visibleCount,items.size(),2);
			}
			
		}else if(gameAction==Canvas.LEFT||gameAction==Canvas.RIGHT){
			// focus moves to the bottom menu
			menuKeySelect=true;
			int offset=keySelectedIndex-firstIndex;
			System.out.println(" j :: "+firstIndex+"------ keySelectedIndex : "+keySelectedIndex);
			HallOfFameEntry item=(HallOfFameEntry)items.elementAt(keySelectedIndex);
			try {
				if(items.size()<3){
					int headerPos=UiStyles.smallFont.getHeight();
					// The selected card is redrawn unhighlighted while focus moves to the menu.
					drawItemCard(g,offset*cardWidth+offset*3+listPadding,false,item,keySelectedIndex);
				}else if(visibleIndices.size()==1&&firstIndex==0){
					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,cardWidth+3+listPadding,false,item,keySelectedIndex);
				}else if(visibleIndices.size()==1&&firstIndex==items.size()-1){
					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,listPadding,false,item,keySelectedIndex);
				}else{
					int headerPos=UiStyles.smallFont.getHeight();
					drawItemCard(g,offset*cardWidth+offset*3+listPadding,false,item,keySelectedIndex);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(keySelectedIndex!=-2){
				if(!menuKeySelect){
					if(selectedMenu<3&&gameAction==Canvas.RIGHT){
						selectedMenu--;
					}else if(selectedMenu>0&&gameAction==Canvas.LEFT){
						selectedMenu++;
					}
				}
				// A -2 left by a pointer release is raised to -1, so drawMenu draws all four
				// icons.
				if(selectedMenu<0){
					selectedMenu=-1;
				}
				menuKeySelect=true;
				repaint();
			}
			// The old icon is first redrawn unpressed. selectedMenu then moves one step within 0
			// to 3, and the new icon is drawn pressed. From -1, RIGHT picks 0; LEFT at -1 or 0
			// leaves it unchanged.
			menuPressed=false;
			try {
				drawMenu();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(selectedMenu<3&&gameAction==Canvas.RIGHT){
				selectedMenu++;
			}else if(selectedMenu>0&&gameAction==Canvas.LEFT){
				selectedMenu--;
			}else{
				menuScroll=false;
			}
			menuPressed=true;
			try {
				drawMenu();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void drawMenu() throws IOException{

		// Icons are laid out from x 2 at a pitch of buttonWidth plus 2, and 55 pixels above the
		// bottom, inside the 65-pixel strip.
		menuY = canvasHeight - 55;
		menuX = 2;
		menuRight = menuY + menuItemHeight;
		int xOffset = 2;
		int paddingX=0;
			
		if(menuItems==null){
			menuItems=new Vector();
			menuItems.addElement("homes");
			menuItems.addElement("news");
			menuItems.addElement("my point");
			menuItems.addElement("more");
		}
		
		// Only this branch sets buttonWidth and menuBottom, taking the width from the first icon;
		// the single-icon branches rely on them. With 56-pixel icons they sit at x 2, 60, 118 and
		// 176, and menuBottom is 226.
		if(selectedMenu==-1){
	    	buttonWidth = ImageCache.loadIcon("homes", false).getWidth();
	    	g.drawImage(ImageCache.loadIcon("homes",false),2,menuY, Graphics.TOP | Graphics.LEFT);
	    	paddingX=xOffset;
			g.drawImage(ImageCache.loadIcon("news",false),paddingX+buttonWidth+xOffset, menuY, Graphics.TOP | Graphics.LEFT);	
			paddingX+= buttonWidth+xOffset;
			g.drawImage(ImageCache.loadIcon("my point",false),paddingX+buttonWidth+xOffset,menuY, Graphics.TOP | Graphics.LEFT);	
			paddingX+= buttonWidth+xOffset;
			g.drawImage(ImageCache.loadIcon("more",false),paddingX+buttonWidth+xOffset,menuY, Graphics.TOP | Graphics.LEFT);	
			paddingX+= buttonWidth+xOffset;
			menuBottom = paddingX+menuItemWidth;
		}else if(selectedMenu==0){
	    	// Each of the other branches redraws only the chosen icon at 2 +
	    	// index*(buttonWidth+2), pressed or not as menuPressed says.
	    	g.drawImage(ImageCache.loadIcon("homes",menuPressed),2,menuY, Graphics.TOP | Graphics.LEFT);
	    	
		}
		else if(selectedMenu==1){
	    	paddingX+=xOffset+buttonWidth+xOffset;
	    	g.drawImage(ImageCache.loadIcon("news",menuPressed),paddingX,menuY, Graphics.TOP | Graphics.LEFT);
	    	
		}else if(selectedMenu==2){
			paddingX=xOffset;
			for(int i=0;i<2;i++){
		    	paddingX+=xOffset+buttonWidth;
			}
	    	g.drawImage(ImageCache.loadIcon("my point",menuPressed),paddingX,menuY, Graphics.TOP | Graphics.LEFT);
	    	
		}else if(selectedMenu==3){
			paddingX=xOffset;
			for(int i=0;i<3;i++){
		    	paddingX+=xOffset+buttonWidth;
			}
	    	g.drawImage(ImageCache.loadIcon("more",menuPressed),paddingX,menuY, Graphics.TOP | Graphics.LEFT);
	    	
		}
		
										
	}
	
	 /**
	  * Draws a framed button with light top and left edges when pressed and black ones otherwise.
	  * The label is bold when pressed and bold white when not.
	  */
	 private void drawButton(String label,int x,int y,int w,int h,boolean selected,boolean pressed){
			g.drawRect(x-3, y-3, w+5+1, h+5+1);
			
			if(selected){
				g.setColor(selectedColor);
			}else{
				g.setColor(normalColor);
			}
			g.fillRect(x-2, y-2, w+4, h+4);
			if(pressed){
				g.setColor(0xcccccc);
				g.drawLine(x-1, y-1, x+w, y-1);
				g.drawLine(x-1, y-1, x-1, y+h);
				
			}else{
				g.setColor(0x000000);
				g.drawLine(x-1, y-1, x+w, y-1);
				g.drawLine(x-1, y-1, x-1, y+h);
				
			}
			
			 if(pressed){
				UiStyles.boldStyle.drawString(g,label,x+4, y+2);
				}else{
				UiStyles.boldWhiteStyle.drawString(g,label,x+4, y+2);
				}
		 // Clearing repaint makes the queued paint return before the card layout, so this button
		 // stays visible.
		 repaint=false;
		 repaint();
	 }
	
	public final void pointerPressed(int x, int y) {
		this.pointerX = x;
		this.pointerY = y;
		this.dragged = false;	

		// A press inside the list shows the View box pressed for the card under it. viewSelected
		// starts true for the left card and is cleared when x lies beyond it. A lone card is
		// placed by the same rule paint uses.
		if(this.listTop <= pointerY && this.listLeft <= pointerX && this.listBottom >= pointerY && this.listRight >= pointerX){
			
			String tl = "View";
			int tw = UiStyles.boldStyle.stringWidth(tl) + 6;
			int th = UiStyles.boldStyle.getHeight() + 4;
			int tx = this.listPadding+cardWidth/2 - tw/2;
			viewSelected=true;
			if(firstIndex==0&&visibleIndices.size()==1){
				tx = cardWidth+3+listPadding+cardWidth/2 - tw/2;
			}else if(firstIndex==items.size()-1&&visibleIndices.size()==1){
			}else{
				if(x>cardWidth+listPadding)
				{
				tx = cardWidth+3+listPadding+cardWidth/2 - tw/2;
				viewSelected=false;
				}
			}
			
			viewButtonX=tx;
			int ty = listBottom - th - 10;
			// Any press above the box top plus one font height counts. With a lone card,
			// viewSelected is inverted.
			if(y<(ty+UiStyles.boldStyle.getHeight())){
				if(visibleIndices.size()==1){
					viewSelected=!viewSelected;
				}
				viewPressed=true;
				drawButton(tl,tx,(ty),tw,th,!viewSelected,true);
				}
			}
			
		
		
		if(this.menuY <= this.pointerY && this.menuX <= this.pointerX && this.menuRight >= this.pointerY && this.menuBottom >= this.pointerX){
			
			// Press and release pick the icon as (x-2)/(buttonWidth+2), the pitch drawMenu uses.
			selectedMenu=(pointerX-menuX)/(buttonWidth+2);
			menuPressed=true;
			try {
				drawMenu();
				repaint=false;
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	public final void pointerDragged(int x, int y) {
		this.dragged = true;
	}
	
	public final void pointerReleased(int x, int y) {
		
		if(viewPressed){
			String tl = "View";
			int tw = UiStyles.boldStyle.stringWidth(tl) + 6;
			int th = UiStyles.boldStyle.getHeight() + 4;
			int tx = viewButtonX;
			int ty = listBottom - th - 10;
			viewPressed=false;
			drawButton(tl,tx,ty,tw,th,viewSelected,false);
		}
		// Ends a menu press: the icon is redrawn unpressed and selectedMenu is set to -2.
		if(selectedMenu>=0){
			menuPressed=false;
			try {
				drawMenu();
				repaint=false;
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectedMenu=-2;
		}
		
		
		// A tap acts on the release position, so pointerX and pointerY are overwritten with it
		// before the hit tests.
		if(!this.dragged){
			this.pointerX = x;
			this.pointerY = y;
			menuPressed=false;
			try {
				drawMenu();
				repaint=false;
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectedMenu=-2;
			if(this.menuY <= this.pointerY && this.menuX <= this.pointerX && this.menuRight >= this.pointerY && this.menuBottom >= this.pointerX){
				// Same division as in pointerPressed. With 56-pixel icons, x=130 gives 128/58 = 2,
				// the "my point" command.
				int itemIndex = (this.pointerX - this.menuX)/(this.buttonWidth + 2);
				exiting = true;
				this.repaint();
				this.resetItems();
				Navigator.openMenuCommand((String) this.menuItems.elementAt(itemIndex));
	    		this.menuItems.removeAllElements();
				this.menuItems = null;
								
			}else if(this.listTop <= this.pointerY && this.listLeft <= this.pointerX && this.listBottom >= this.pointerY && this.listRight >= this.pointerX){
				// The slot is (x-listLeft)/(cardWidth+3), mapped through visibleIndices. With
				// listLeft 12 and cardWidth 107, x=130 gives slot 1.
				int selectedIndex = (this.pointerX - this.listLeft)/(this.cardWidth+3);
				HallOfFameEntry item = (HallOfFameEntry) items.elementAt(((Integer)visibleIndices.elementAt(selectedIndex)).intValue());
				exiting = true;
				this.repaint();
				this.resetItems();
				Navigator.openFixture(item, owner);
				
			}
			
		}else if(dragged){
			repaint=true;
			
			// Press x less release x. A leftward swipe or no movement gives a non-negative delta
			// and advances firstIndex by one, while a rightward swipe moves it back one. Press 200
			// and release 80 give delta 120, the next entry; paint clamps the result.
			int deltaX = (this.pointerX - x);
			if(scrollEnabled)
			{
				if(deltaX >= 0){
					firstIndex++;
					anchorIndex=(firstIndex+1);
				}else{
					firstIndex--;
					anchorIndex=(firstIndex+1);
				}
				repaint();
			}
			
		}
		
		this.dragged = false;
		// -1 marks that no gesture is in progress.
		this.pointerX = -1;
		this.pointerY = -1;
		
	}
	
	private void resetItems(){
		// Uses the same 10200 base that drawItemCard adds to row numbers for image slots.
		Predict2Win.resetRange(10200);
		
		// items is null while the list is still loading. Callers set exiting first so that
		// paint stops using the list.
		if(this.items!=null){
			this.items.removeAllElements();
			this.items = null;
		}
		
	}

	public final void sizeChanged(int width, int height){
		// Clearing needsLayout makes the next paint redraw the header, bottom strip and menu at
		// the new size.
		this.needsLayout=false;
		this.repaint();
	}
	/**
	 * Errors are ignored, so items stays null and paint keeps showing the wait icon.
	 */
	public final void onError(Exception e) {}
	public final void onParsed(String result) {}
	
	public final void onImage(Image image, int index) {
		SharedResource lastImage = SharedResource.getById(index);
		// The image is stored only when drawItemCard has marked the slot by setting its index
		// before fetching. The slot is flagged so the next paint draws the image.
		if(lastImage.getIndex()!=0){
			lastImage.setImage(image);
			lastImage.setSelected(true);
		}
		repaint();
	}

	public final void onImageNamed(Image image, String name) {}

	public final void onRowsLoaded(String[][] table){}

	public final void selectItem(int keyIndex,int firstIndex) {
		
		this.keySelectedIndex=keyIndex;
		
		// A negative first index is clamped to 0; keyIndex is kept as given.
		if(firstIndex<0){
			this.firstIndex=0;
		}else{
			this.firstIndex=firstIndex;
		}
		
		if(this.firstIndex<0){
			this.firstIndex=0;
		}
		System.out.println(" KeyPress Event Repaint");

		// Makes the next paint take the layout branch that highlights keyIndex.
		multipleScroll=true;
		repaint();
	}

}
