/*
 * Shows prediction cards in a full-screen canvas that scrolls sideways, with a title bar on top
 * and a bar of four icons at the bottom. onResult stores the match list, and paint draws a window
 * of at most two cards starting at firstVisible, using drawMatchItem for each card. paint also
 * records the shown indexes in visibleIndexes and the list bounds that the pointer handlers
 * hit-test against. Key and pointer handlers draw straight onto the Graphics kept from the last
 * paint. They then clear skipNextPaint, so the next paint returns without drawing over that work.
 * selectItem sets the selection and window and raises needsRelayout, which paint handles in its
 * own branch. Card images are looked up by name in SharedResource and are either loaded from the
 * jar or queued on ImageLoader2, whose callbacks store them. Opening a card or a menu command sets
 * exiting, after which paint draws only a wait icon.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Takes the match list through onResult, images through onImage and onImageNamed, and a new
 * selection through selectItem.
 */
public final class PredictionCanvas2
extends Canvas
implements ResultListener, Callback, KeySelectListener
{
/**
 * Graphics from the most recent paint, reused by the key and pointer handlers to draw outside
 * paint; it stays null until the first paint.
 */
private Graphics graphics;
/**
 * Press position, -1 on both axes whenever no press is in progress.
 */
private int pointerX;
private int pointerY;
private boolean dragged;
/**
 * Index in matches of the first card in the window; paint clamps it to 0 through size-1.
 */
private int firstVisible;
private int focusIndex;
/**
 * While false, paint redraws the title bar, the lower band and the full menu; it is set true once
 * a list is drawn and reset by sizeChanged.
 */
private boolean backgroundCached;
private Font titleFont;
private Font smallFont;
/**
 * Menu hit box computed by drawMenu: menuY to menuBottom vertically, menuX to menuEndX
 * horizontally.
 */
private int menuY;
private int menuItemWidth;
private int menuHeight;
private int menuX;
private int menuEndX;
private int menuBottom;
private Vector menuItems;
/**
 * List hit box used by both pointer handlers; paint sets listTop and listBottom, and listLeft and
 * listRight from the drawn columns.
 */
private int listTop;
private int listLeft;
private int listBottom;
private int listRight;
private boolean scrollEnabled;
private boolean inputLocked;
private int itemsLeftMargin;
private int itemWidth;
private int bottomPadding;
private Vector matches;
/**
 * Match indexes drawn in the last layout, in column order, so a column hit maps back to a match.
 */
private Vector visibleIndexes;
private int canvasHeight;
private int canvasWidth;
private boolean exiting;
private String eventId;
private String pageType;
private GameNode host;
/**
 * When false, the next paint only sets it back to true and returns, leaving direct drawing on
 * screen.
 */
private boolean skipNextPaint;
/**
 * ImageLoader2 instances queued since the last batch close; pendingCount counts them.
 */
private Vector pendingImages;
private int pendingCount;
/**
 * Moves with each swipe within 0 to matches.size(), and takes part in deciding when pending
 * loaders are closed.
 */
private int imageBatchIndex;
private int menuIconWidth;
/**
 * Menu icon in focus: -1 draws the whole unpressed row, 0 to 3 pick one icon, and -2 after a
 * pointer release matches no drawing branch.
 */
private int menuSelection;
private boolean menuPressed;
private int popupX;
private String popupLabel;
private boolean popupShown;
private int highlightColor;
private int selectedColor;
/**
 * True when the press was on the left column, false on the right; pointerReleased reuses it to
 * restore the button.
 */
private boolean popupSelected;
private int selectedItem;
private boolean needsRelayout;
/**
 * True while key focus is on the menu row rather than a card.
 */
private boolean itemFocused;
private boolean actionPending;

public PredictionCanvas2(GameNode tree)
{
	pointerX = -1;
	pointerY = -1;
	dragged = false;
	backgroundCached = false;
	// Face 0, style 0 and sizes 16 and 8 are the MIDP system, plain, large and small font
	// constants.
	titleFont = Font.getFont(0, 0, 16);
	smallFont = Font.getFont(0, 0, 8);
	firstVisible = 0;
	graphics = null;
	focusIndex = 0;
	menuY = 0;
	menuX = 0;
	menuBottom = 0;
	menuEndX = 0;
	menuItems = null;
	menuItemWidth = 50;
	menuHeight = 50;
	listTop = 0;
	listLeft = 0;
	listBottom = 0;
	listRight = 0;
	itemWidth = 0;
	scrollEnabled = true;
	inputLocked = false;
	itemsLeftMargin = 12;
	bottomPadding = 5;
	matches = null;
	visibleIndexes = null;
	canvasHeight = 0;
	canvasWidth = 0;
	exiting = false;
	eventId = "";
	pageType = "";
	host = null;
	skipNextPaint = true;
	pendingImages = new Vector();
	pendingCount = 0;
	imageBatchIndex = 0;
	menuIconWidth = 0;
	menuSelection = -1;
	menuPressed = false;
	popupX = 0;
	popupLabel = "";
	popupShown = false;
	highlightColor = 0x7b9a52;
	selectedColor = 0x325c05;
	popupSelected = false;
	selectedItem = 0;
	needsRelayout = false;
	itemFocused = false;
	actionPending = false;
	// Full-screen mode removes the soft-key area, so getHeight covers the whole display that the
	// layout below divides up.
	setFullScreenMode(true);
	host = tree;
	// Both popup fill colours are replaced here by one value, so drawPopup fills the same
	// whichever selected flag it gets.
	highlightColor = 0xb6b6aa;
	selectedColor = 0xb6b6aa;
}

/**
 * Stores the page context that paint uses for the title text and that gates card drawing to Series
 * or Game pages.
 */
public final void setEventAndPageType(String eventId, String pageType)
{
	this.eventId = eventId;
	this.pageType = pageType;
}

public final void onResult(Vector items)
{
	// The list is kept as given, and the repaint draws it through paint's normal branch.
	matches = items;
	repaint();
}

public final void openGroupPage()
{
	// For page types other than Series or Game, the request is built with an empty string.
	String str = "";
	if (pageType.equals("Series")||
	    pageType.equals("Game"))
	{
		str = new StringBuffer().append("http://www.forecast-game.example/pgroup2.php?eid=").append(eventId).toString();
	}
	// The fetcher is created with the navigator's title and the navigator itself; no reference to
	// either is kept here.
	Navigator v= new Navigator(str,this);
	ResourceFetcher cv = new ResourceFetcher(v.title,v,true);

}

private void drawMatchItem(Graphics g, int fh, int startX, boolean highlight, PredictionData pd, int index)
{
	// Each card is as tall as the whole list area; the fill colour marks whether it is
	// highlighted.
	int h = listBottom-listTop;
	if(highlight == true)
	{
		g.setColor(0x7b9a52);
	}
	else
	{
		g.setColor(0x325c05);
	}
	g.fillRoundRect(startX, listTop, itemWidth, h, 8, 8);
	String t = "";
	String u= "";
	if(pd != null)
	{
		t = pd.getName();
		u = pd.getImageUrl();
	}
	// The name starts 25 pixels below the top of the card, and each drawn line moves startY down
	// by the font height plus 2.
	int startY = listTop+25;
	String st = null;
	if(!"Close".equalsIgnoreCase(pd.getStatus()))
		st = "Predict";
	else
		st = "Closed";
	g.setColor(0xf1f0e7);
	// The status button is sized to its bold label plus padding and centred in the card, 10 pixels
	// above listBottom; pointerPressed uses the same placement for its popup.
	int innerWidth = UiStyles.boldStyle.stringWidth(st)+6;
	int innerHeight=UiStyles.boldStyle.getHeight()+4;
	int itemCenterX=startX+itemWidth/2-innerWidth/2;
	int innerY= listBottom-innerHeight-10;
	if(highlight)
	{
		int txtw= UiStyles.plainWhiteStyle.stringWidth(t);
		if(txtw> itemWidth-10)
		{
			// wrap the name at spaces onto several centred lines
			StringBuffer sb= new StringBuffer();
			// Grows a line one character at a time. Once it has more than 10 characters and is
			// wider than the card less 10, the index steps back to the last space so the loop
			// resumes after it. For example, with "Real Madrid C" (13 characters, space at 11), i
			// drops by 2 and the next line starts at 'C'.
			for(int i=0;i<t.length();i++)
			{
				char c= t.charAt(i);
				sb.append(c);
				if(sb.length()>10 && UiStyles.plainWhiteStyle.stringWidth(sb.toString()) > (itemWidth-10))
				{
					if(sb.toString().lastIndexOf(' ')!=-1)
					{
						i-=sb.length()-sb.toString().lastIndexOf(' ');
					}
					else
					{
						// a word wider than the card: its last character starts the next line
						i-=1;
					}
					String partial= sb.toString().substring(0, UiStyles.cutIndex(sb));
					int lw=UiStyles.plainWhiteStyle.stringWidth(partial);
					UiStyles.plainWhiteStyle.drawString(g, partial, startX + itemWidth/2 - lw/2, startY);
					startY=startY+fh+2;
					sb.setLength(0);
				}
			}
			// Whatever is left after the last break becomes the final centred line.
			String partial= sb.toString();
			int lw= UiStyles.plainWhiteStyle.stringWidth(partial);
			UiStyles.plainWhiteStyle.drawString(g, partial, startX + itemWidth/2 - lw/2, startY);
		}
		else
		{
			int lw= UiStyles.plainWhiteStyle.stringWidth(t);
			UiStyles.plainWhiteStyle.drawString(g, t, startX + itemWidth/2 - lw/2, startY);
		}
		startY=startY+fh+10;
		// "images/lg/" is 10 characters long, so adding 9 keeps its trailing slash:
		// "x/images/lg/a.png" gives "/a.png", a jar resource path for Image.createImage.
		String imgname= u.substring(u.indexOf("images/lg/")+9, u.length());
		SharedResource sr= SharedResource.getByName(imgname);
		Image cached= sr.getImage();
		// A name with no cached image is tried from the jar once. Success marks it index 1 and
		// selected; failure marks it index 0, so the branch below queues a download.
		if(cached==null)
		{
			try
			{
				Image img = Image.createImage(imgname);
				sr.setIndex(1);
				sr.setSelected(true);
				sr.setImage(img);
				sr.setOriginX(startX);
				sr.setOriginY(startY);
			}
			catch(Exception ex)
			{
				sr.setIndex(0);
				sr.setSelected(false);
				sr.setImage(null);
				sr.setOriginX(0);
				sr.setOriginY(0);
			}
		}
		// An image is drawn only when one was recorded as present and selected; otherwise nothing
		// is drawn until onImageNamed supplies it.
		if(sr.index!=0){
			if(sr.isSelected()){
				Image img= sr.getImage();
				if(img!=null){
					int iheight= img.getHeight();
					g.drawImage(img, startX+itemWidth/2-img.getWidth()/2, startY, 0);
				}
			}
		}else{
			// not available locally: queue a download
			String imgurl = "http://im.forecast-game.example/"+u;
			// Index 1 is set before queuing, so onImageNamed and onImage accept the result for
			// this name.
			sr.setIndex(1);
			sr.setOriginX(startX+itemWidth/2);
			sr.setOriginY(startY);
			// The URL is shorter than the prefix plus 4 only when the image path has fewer than 4
			// characters; the loader then gets a null URL and only the name.
			if(imgurl.length()<"http://im.forecast-game.example/".length()+4){
				// The pending loaders are closed and a new batch started when two are already
				// queued, when imageBatchIndex is 1, or when it sits at the last index of an
				// even-sized list.
				if(pendingImages.size()>0&&pendingCount==2||imageBatchIndex==1||(imageBatchIndex==(matches.size()-1)&&matches.size()%2==0)){
					ImageLoader2.closeAll(pendingImages);
					pendingImages=new Vector();
					pendingCount=0;
				}
				pendingImages.addElement(new ImageLoader2(null, this, imgname));
				pendingCount++;
			}else{
				if(pendingImages.size()>0&&pendingCount==2||imageBatchIndex==1||(imageBatchIndex==(matches.size()-1)&&matches.size()%2==0)){
					ImageLoader2.closeAll(pendingImages);
					pendingImages=new Vector();
					pendingCount=0;
				}
				pendingImages.addElement(new ImageLoader2(imgurl, this, imgname));
				pendingCount++;
			}
		}
		g.setColor(0xffffff);
		g.drawLine(startX, innerY-9, startX+itemWidth, innerY-9);
	}
	else
	{
		int txtw= UiStyles.plainStyle.stringWidth(t);
		if(txtw > (itemWidth-10))
		{
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<t.length();i++)
			{
				char c=t.charAt(i);
				sb.append(c);
				if(sb.length()>10&&UiStyles.plainStyle.stringWidth(sb.toString())>(itemWidth-10))
				{
					if(sb.toString().lastIndexOf(' ')!=-1)
					{
						i-=sb.length()-sb.toString().lastIndexOf(' ');
					}
					String partial=sb.toString().substring(0, sb.toString().lastIndexOf(' '));
					int lw= UiStyles.plainStyle.stringWidth(partial);
					UiStyles.plainStyle.drawString(g, partial,startX+itemWidth/2-lw/2, startY);
					startY=startY+fh+2;
					sb.setLength(0);
				}
			}
			String partial=sb.toString();
			int lw= UiStyles.plainStyle.stringWidth(partial);
			UiStyles.plainStyle.drawString(g, partial, startX+itemWidth/2-lw/2, startY);
		}
		else
		{
			int lw= UiStyles.plainStyle.stringWidth(t);
			UiStyles.plainStyle.drawString(g, t, startX + itemWidth/2 - lw/2, startY) ;
		}
		startY=startY+fh+10;
		g.setColor(0);
		// Same name derivation, cache lookup and download queuing as the highlighted branch, with
		// the plain text style.
		String imgname= u.substring(u.indexOf("images/lg/")+9, u.length());
		SharedResource sr= SharedResource.getByName(imgname);
		Image cached= sr.getImage();

		if(cached==null){
			try{
				Image img = Image.createImage(imgname);
				sr.setIndex(1);
				sr.setSelected(true);
				sr.setImage(img);
				sr.setOriginX(startX);
				sr.setOriginY(startY);
			}
			catch(Exception ex){
				ex.printStackTrace();
				sr.setIndex(0);
				sr.setSelected(false);
				sr.setImage(null);
				sr.setOriginX(0);
				sr.setOriginY(0);
			}
		}
		if(sr.index!=0)
		{
			if(sr.isSelected())
			{
				Image img = sr.getImage();
				if(img != null)
				{
					int iheight = img.getHeight();
					g.drawImage(img, startX+itemWidth/2-img.getWidth()/2, startY, 0);
				}
			}
		}
		else
		{
			String imgurl = "http://im.forecast-game.example/"+u;
			sr.setIndex(1);
			sr.setOriginX(startX+itemWidth/2);
			sr.setOriginY(startY);
			if(imgurl.length()< "http://im.forecast-game.example/".length()+4)
			{
				if((pendingImages.size()>0 && pendingCount==2)||imageBatchIndex==1||(imageBatchIndex==(matches.size()-1) && matches.size()%2==0))
				{
					ImageLoader2.closeAll(pendingImages);
					pendingImages = new Vector();
					pendingCount=0;
				}
				pendingImages.addElement(new ImageLoader2(null, this, imgname));
				pendingCount++;
			}
			else
			{
				if((pendingImages.size()>0 && pendingCount==2)||imageBatchIndex==1||(imageBatchIndex==(matches.size()-1)&&matches.size()%2==0))
				{
					ImageLoader2.closeAll(pendingImages);
					pendingImages = new Vector();
					pendingCount=0;
				}
				pendingImages.addElement(new ImageLoader2(imgurl, this ,imgname));
				pendingCount++;
			}
		}
		g.drawLine(startX, innerY-9, startX+itemWidth, innerY-9);
		g.setColor(0xf1f0e7);
	}
	if(highlight){
		g.setColor(0x7b9a52);
	}else{
		g.setColor(0x325c05);
	}
	// Button frame in the card colour, then a grey face with lighter top and left edges, then the
	// label.
	g.drawRect(itemCenterX - 3, innerY - 3, innerWidth + 6, innerHeight + 6);
	g.setColor(0xb6b6aa);
	g.fillRect(itemCenterX - 2, innerY - 2, innerWidth + 4, innerHeight + 4);
	g.setColor(0xcccccc);
	g.drawLine(itemCenterX - 1, innerY-1, itemCenterX+innerWidth, innerY-1);
	g.drawLine(itemCenterX - 1, innerY-1, itemCenterX - 1, innerY+innerHeight);
	UiStyles.boldStyle.drawString(g, st, itemCenterX + 4, innerY+2);
}

public final void paint(Graphics dest)
{
	// Kept so the key and pointer handlers can draw between paints.
	graphics = dest;
	try{
	if(exiting){
		WaitIndicator.drawWaitIcon(graphics, canvasWidth, canvasHeight);
		return;
	}
	// Height of the title bar: title font height plus 6.
	int topRow= titleFont.getHeight()+6;
	canvasHeight=getHeight();
	canvasWidth = getWidth();
	// The bottom 65 pixels hold the lower band and menu, and bottomPadding adds a 5-pixel gap
	// above it.
	listBottom = canvasHeight-(65+bottomPadding);
	listTop = topRow+5;
	int listH = listBottom -listTop;
	// Two cards share the width. At 240 pixels, itemWidth is 107, columns start at 12 and 122, and
	// each column pitch is itemWidth plus 3.
	itemWidth = canvasWidth/2-13;
	if(backgroundCached==false){
	    Image img= Image.createImage(itemWidth,listH);
	    Graphics dg = img.getGraphics();
	    dg.setColor(0x99cc99);
	    dg.fillRect(0,0,itemWidth,listH);
	    dg.setColor(0x333333);
	    dg.fillRoundRect(0,0,itemWidth,listH, 12,12);

	    int[] imgRGB = new int[itemWidth * listH];
	    img.getRGB(imgRGB, 0, itemWidth, 0, 0, itemWidth, listH);

	    for (int i=0; i<(imgRGB.length); i++) {
	        int col = imgRGB[i] & 0x00ffffff;
	        if (col == 0x009CCF9C) {
	            imgRGB[i] = 0x00000000;
	        }
	    }
	    Image testImg = Image.createRGBImage(imgRGB, itemWidth, listH, false);
	    // title bar
	    graphics.setFont(titleFont);
	    // Title bar across the full width, labelled from pageType.
	    graphics.setColor(0x365613);
	    graphics.fillRect(0,0,canvasWidth,topRow);
	    graphics.setColor(0xffffff);
		if(pageType.equals("Series")){
			graphics.drawString("Series Predictions", 3, 3, 0);
		}else{
			graphics.drawString("Match Predictions", 3, 3, 0);
		}
		// The lower band image is scaled to 65 pixels high by the canvas width, then the menu is
		// drawn over it.
		Image bkimg = Image.createImage("/lowerbk.jpg");
		Image bimg= UiStyles.scaleImage(bkimg, 65, canvasWidth);
		graphics.drawImage(bimg, 0, canvasHeight-65, 0);
		drawMenu();
	}
	// Layout requested by selectItem. It returns before the skipNextPaint check below, so a
	// pending skip survives it.
	if(needsRelayout)
	{
	    visibleIndexes = null;
	    visibleIndexes = new Vector();
	    backgroundCached=true;
	    int col=0;
	    int itemCount= matches.size();
	    // At the start the window shifts one column to the right; moving past the end pins it to
	    // the last card in the left column.
	    if(firstVisible<=0)
	    {
		firstVisible=0;
		col=1;
		focusIndex=firstVisible;
	    }
	    if(firstVisible>=itemCount)
	    {
		firstVisible=itemCount-1;
		col=0;
		focusIndex=firstVisible;
	    }
	    if(focusIndex >= itemCount)
	    {
		focusIndex = itemCount-1;
	    }
	    Image background = ImageCache.loadImage("bgimg");
	    graphics.drawImage(background, 0, topRow, 0) ;
	    // Window size: with 5 matches, firstVisible 0 shows match 0 alone on the right, 1 shows
	    // matches 1 and 2, and 4 shows match 4 alone on the left. With exactly 2 matches both show
	    // from column 0.
	    int visibleCols=itemCount;
	    if(firstVisible+2<itemCount)
	    {
		if(visibleCols>=2)
		{
		    visibleCols=2;
		}
	    }
	    else
	    {
		visibleCols-=firstVisible;
	    }
	    if(visibleCols==2&&visibleCols==matches.size())
	    {
		col=0;
	    }
	    else if(firstVisible==0&&visibleCols>1)
	    {
		visibleCols--;
	    }
	    listLeft=col*itemWidth+col*3+itemsLeftMargin;
	    for(int i=firstVisible;i<firstVisible+visibleCols;i++)
	    {
		graphics.setFont(smallFont);
		int fh=smallFont.getHeight();
		int startX=col*itemWidth+col*3+itemsLeftMargin;
		if(startX==0)
		{
		    startX=itemsLeftMargin;
		}
		PredictionData pd =(PredictionData)matches.elementAt(i);
		if(pageType.equals("Series")||pageType.equals("Game"))
		{
			// The card is highlighted only while key focus is not on the menu row.
			if(selectedItem==i&&itemFocused==false)
			{
				drawMatchItem(graphics, fh, startX, true, pd, i);
			}
			else
			{
				drawMatchItem(graphics, fh, startX, false, pd, i);
			}
		}
		col++;
		visibleIndexes.addElement(new Integer(i));
	    }
	    // scroll arrows
	    if(matches!=null&&matches.size()>2)
	    {
		int itemCount_4 = matches.size();
		if(firstVisible<itemCount_4-1)
		{
		    // Edge triangles, drawn only for lists longer than two: the left one unless
		    // firstVisible is the last index, the right one once past the first.
		    int midY= listTop+(listBottom-listTop)/2-4;
		    graphics.setColor(0x000000);
		    graphics.fillTriangle(9,midY-3,1,midY+4+1,9,midY+8+5);
		}
		if(firstVisible>0)
		{
		    int lastCol= canvasWidth-1;
		    int startY=listTop+(listBottom-listTop)/2-4;
		    graphics.setColor(0x000000);
		    graphics.fillTriangle(lastCol-8,startY-3,lastCol,startY+4+1,lastCol-8,startY+8+5);
		}
	    }
	    needsRelayout=false;
	    return;
	}
	// Consumes the skip set by drawPopup or the pointer menu paths, so this repaint does not cover
	// what they drew.
	if(skipNextPaint==false){
		skipNextPaint=true;
		return;
	}
	// Normal layout, the same window rules as the relayout branch, but the highlight follows
	// selectedItem whatever the menu focus.
	if(matches!=null){
	    visibleIndexes = null;
	    visibleIndexes = new Vector();
	    backgroundCached=true;
	    int col=0;
	    int itemCount= matches.size();
	    if(firstVisible<=0)
	    {
		firstVisible=0;
		col=1;
		focusIndex=firstVisible;
	    }
	    if(firstVisible>=itemCount){
		firstVisible=itemCount-1;
		col=0;
		focusIndex=firstVisible;
	    }
	    if(focusIndex >= itemCount){
		focusIndex = itemCount-1;
	    }
	    Image background = ImageCache.loadImage("bgimg");
	    graphics.drawImage(background, 0, topRow, 0);
	    int visibleCols=itemCount;
	    int startX=0;
	    if(firstVisible+2<itemCount)
	    {
		if(visibleCols>=2)
		{
		    visibleCols=2;
		}
	    }
	    else
	    {
		visibleCols-=firstVisible;
	    }
	    if(visibleCols==2&&visibleCols==matches.size())
	    {
		col=0;
	    }
	    else if(firstVisible==0&&visibleCols>1)
	    {
		visibleCols--;
	    }
	    listLeft=col*itemWidth+col*3+itemsLeftMargin;
	    for(int i=firstVisible;i<firstVisible+visibleCols;i++)
	    {
		graphics.setFont(smallFont);
		int fh=smallFont.getHeight();
		startX=col*itemWidth+col*3+itemsLeftMargin;
		if(startX==0)
		{
		    startX=itemsLeftMargin;
		}
		boolean highlight=false;
		if(i==selectedItem)
		{
		    highlight=true;
		}
		PredictionData pd =(PredictionData)matches.elementAt(i);
		if(pageType.equals("Series")||pageType.equals("Game"))
		{
		    drawMatchItem(graphics, fh,startX,highlight,pd,i);
		}
		col++;
		visibleIndexes.addElement(new Integer(i));
	    }
	    // Right edge of the last drawn card closes the list hit box.
	    listRight=startX+itemWidth;
	    if(matches!=null&&matches.size()>2)
	    {
		int itemCount_4 = matches.size();
		if(firstVisible<itemCount_4-1)
		{
		    int midY= listTop+(listBottom-listTop)/2-4;
		    graphics.setColor(0x000000);
		    graphics.fillTriangle(9,midY-3,1,midY+4+1,9,midY+8+5);
		}
		if(firstVisible>0)
		{
		    int lastCol= canvasWidth-1;
		    int startY=listTop+(listBottom-listTop)/2-4;
		    graphics.setColor(0x000000);
		    graphics.fillTriangle(lastCol-8,startY-3,lastCol,startY+4+1,lastCol-8,startY+8+5);
		}
	    }
	}else{
		// Until onResult delivers a list, only the background and a wait icon are drawn.
		Image bkimg= ImageCache.loadImage("bgimg");
		graphics.drawImage(bkimg, 0, topRow, 0);
		WaitIndicator.drawWaitIcon(graphics, canvasWidth, canvasHeight);
	}
}
catch(Exception e){
	e.printStackTrace();
}
}

protected final void keyPressed(int keyCode){
    // Either of these two key codes leaves the page for the home command, showing the wait icon
    // first.
    if(keyCode==-8||keyCode==-19){
	exiting=true;
	repaint();
	Predict2Win.resetRange(10100);
	Navigator.openMenuCommand("homes");
    }
}

protected final void keyReleased(int keyCode){
    PredictionData pData=null;
    int keyAction = getGameAction(keyCode);
    // In the menu row, fire opens the focused icon's command. On a card, it opens its group
    // unless the card is closed.
    if(keyAction == Canvas.FIRE)
    {
	// exiting is set and the menu vector dropped; drawMenu rebuilds the default four entries if it
	// is drawn again.
	if(itemFocused)
	{
	    // no icon chosen yet (-1 or -2): nothing to open
	    if(menuSelection<0)
	    {
		return;
	    }
	    exiting=true;
	    repaint();
	    Predict2Win.resetRange(10100);
	    Navigator.openMenuCommand((String) menuItems.elementAt(menuSelection));
	    menuItems.removeAllElements();
	    menuItems=null;
	    return;
	}
	else if(matches!=null)
	{
	    // Opening a card drops the match list; a closed card ignores fire.
	    PredictionData pd = (PredictionData)matches.elementAt(selectedItem);
	    if(!"Close".equalsIgnoreCase(pd.getStatus()))
	    {
		exiting=true;
		repaint();
		Predict2Win.resetRange(10100);
		Navigator.openGroup(pd,host);
		matches.removeAllElements();
		matches=null;
		return;
	    }
	}
    }
    else if(keyAction == Canvas.LEFT || keyAction == Canvas.RIGHT)
    {
	// Redraws the selected card unhighlighted in its column before focus moves to the menu; a lone
	// first card sits in the right column and a lone last card in the left.
	int focusItem = selectedItem - firstVisible;
	pData = (PredictionData)matches.elementAt(focusItem);
	try
	{
	    if(matches.size() < 3 )
	    {
		drawMatchItem(graphics, smallFont.getHeight(), focusItem*itemWidth + focusItem*3 + itemsLeftMargin, false, pData, selectedItem);
	    }
	    else if(visibleIndexes.size() == 1 && firstVisible == 0)
	    {
		drawMatchItem(graphics, smallFont.getHeight(), 1*itemWidth + 3 + itemsLeftMargin, false, pData, selectedItem);
	    }
	    else if(visibleIndexes.size() == 1 && firstVisible == matches.size() -1)
	    {
		drawMatchItem(graphics, smallFont.getHeight(), 0*itemWidth +  itemsLeftMargin, false, pData, selectedItem);
	    }
	    else
	    {
		drawMatchItem(graphics, smallFont.getHeight(), focusItem*itemWidth + focusItem*3 + itemsLeftMargin, false, pData, selectedItem);
	    }
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	// Entering the menu from a card, menuSelection is first stepped against the key so that the
	// step below restores it. From -1, RIGHT gives -2, which clamps to -1, then 0, selecting the
	// first icon. LEFT from -1 selects nothing.
	if(selectedItem != -2)
	{
	    if(itemFocused == false)
	    {
		if(menuSelection < 3 && keyAction == Canvas.RIGHT)
		{
		    menuSelection--;
		}
		else if(menuSelection > 0 && keyAction == Canvas.LEFT)
		{
		    menuSelection++;
		}
	    }
	    if(menuSelection < 0)
	    {
		menuSelection=-1;
	    }
	    itemFocused=true;
	    repaint();
	}
	// The current icon is drawn unpressed, then the selection moves within 0 to 3 and the new icon
	// is drawn pressed. RIGHT at 3 stays on 3.
	menuPressed=false;
	try
	{
	    drawMenu();
	    repaint();
	}
	catch(Exception ex)
	{
	    ex.printStackTrace();
	}
	if(menuSelection < 3 && keyAction == Canvas.RIGHT)
	{
	    menuSelection++;
	}
	else if(menuSelection > 0&&keyAction == Canvas.LEFT)
	{
	    menuSelection--;
	}
	else
	{
	    actionPending=false;
	}
	menuPressed=true;
	try
	{
	    drawMenu();
	    repaint();
	}
	catch(Exception ex)
	{
	    ex.printStackTrace();
	}
    }
    else if(keyAction == Canvas.UP || keyAction == Canvas.DOWN)
    {
	// Redraws the selected card highlighted, using the same column rules as for LEFT and RIGHT.
	int focusItem = selectedItem - firstVisible;
	pData = (PredictionData)matches.elementAt(selectedItem);
	try
	{
	    if(matches.size()<3)
	    {
		drawMatchItem(graphics, smallFont.getHeight(), focusItem*itemWidth + focusItem*3 + itemsLeftMargin, true, pData, selectedItem);
	    }
	    else if(visibleIndexes.size() == 1 && firstVisible == 0)
	    {
		drawMatchItem(graphics, smallFont.getHeight(), 1*itemWidth + 3 + itemsLeftMargin, true, pData, selectedItem);
	    }
	    else if(visibleIndexes.size() == 1 && firstVisible == (matches.size()-1))
	    {
		drawMatchItem(graphics, smallFont.getHeight(), 0*itemWidth +  itemsLeftMargin, true, pData, selectedItem);
	    }
	    else
	    {
		drawMatchItem(graphics, smallFont.getHeight(), focusItem*itemWidth + focusItem*3  +itemsLeftMargin, true, pData, selectedItem);
	    }
	}
	catch(Exception ex)
	{
	    ex.printStackTrace();
	}
	// When focus was on the menu, UP or DOWN only returns it to the card and unpresses the icon.
	if(itemFocused)
	{
	    itemFocused=false;
	    menuPressed =false;
	    try
	    {
		drawMenu();
		repaint();
	    }
	    catch(Exception ex)
	    {
		ex.printStackTrace();
	    }
	}
	else
	{
	    itemFocused=false;
	    // Visible range as in paint, except that at firstVisible 0 a two-card window always counts
	    // as one column.
	    int itemCount=matches.size();
	    int visibleCols=itemCount;
	    if(firstVisible+2<itemCount)
	    {
		if(visibleCols>=2)
		{
		    visibleCols=2;
		}
	    }
	    else
	    {
		visibleCols-=firstVisible;
	    }
	    if(firstVisible<=0&&visibleCols==2)
	    {
		visibleCols--;
	    }
	    // Direction 1 for UP and 0 for DOWN, with the current item, visible range, list size and 2
	    // columns per page, and this canvas as the listener.
	    if(keyAction==UP)
	    {
		FeedParser.moveCursor(this, 1, selectedItem, firstVisible, firstVisible+visibleCols, matches.size(), 2);
	    }
	    else if(keyAction==DOWN)
	    {
		FeedParser.moveCursor(this, 0, selectedItem, firstVisible, firstVisible+visibleCols, matches.size(), 2);
	    }
	}
    }
}

private void drawMenu(){
    // The menu sits 55 pixels above the bottom, and its hit box reaches menuHeight below that.
    menuY = canvasHeight - 55;
    menuX = 2;
    menuBottom = menuY + menuHeight;
    int mX = menuX;
    if(menuItems == null)
    {
	menuItems=new Vector();
	menuItems.addElement("homes");
	menuItems.addElement("news");
	menuItems.addElement("my point");
	menuItems.addElement("more");
    }
    // Only the full-row draw measures menuIconWidth from the homes icon and sets menuEndX.
    // Single-icon draws place their icon at index times (menuIconWidth + 2) from x 2, so a full
    // draw must come first. With 40-pixel icons, menuEndX is 128 + 50 = 178.
    if(menuSelection==-1)
    {
	menuIconWidth=ImageCache.loadIcon("homes", false).getWidth();
	graphics.drawImage(ImageCache.loadIcon("homes", false), mX, menuY, 0);
	mX+=2+menuIconWidth;
	graphics.drawImage(ImageCache.loadIcon("news", false), mX, menuY, 0);
	mX+=2+menuIconWidth;
	graphics.drawImage(ImageCache.loadIcon("my point", false), mX, menuY, 0);
	mX+=2+menuIconWidth;
	graphics.drawImage(ImageCache.loadIcon("more", false), mX, menuY, 0);
	menuEndX=mX+menuItemWidth;
    }
    else if(menuSelection == 0)
    {
	graphics.drawImage(ImageCache.loadIcon("homes", menuPressed), mX, menuY, 0);
    }
    else if(menuSelection == 1)
    {
	mX+=2+menuIconWidth;
	graphics.drawImage(ImageCache.loadIcon("news", menuPressed), mX, menuY, 0);
    }
    else if(menuSelection ==2)
    {
	for(int i=0;i<2;i++)
	{
	    mX += 2+ menuIconWidth;
	}
	graphics.drawImage(ImageCache.loadIcon("my point", menuPressed), mX, menuY, 0);
    }
    else if(menuSelection == 3)
    {
	for(int i=0;i<3;i++)
	{
	    mX += 2 + menuIconWidth;
	}
	graphics.drawImage(ImageCache.loadIcon("more", menuPressed), mX, menuY, 0);
    }
}

private void drawPopup(String caption, int startX, int startY, int pw, int ph, boolean selected, boolean cleanup)
{
    // Redraws the status button at the given spot. A cleanup call restores the light bevel and
    // normal text, and otherwise it shows a dark bevel and white text.
    if(selected)
    {
	graphics.setColor(highlightColor);
    }
    else
    {
	graphics.setColor(selectedColor);
    }
    graphics.fillRect(startX-2, startY-2, pw+4, ph+4);
    if(cleanup == true)
    {
	graphics.setColor(0xcccccc);
    }
    else
    {
	graphics.setColor(0x000000);
    }
    graphics.drawLine(startX-1, startY-1, startX+pw, startY-1);
    graphics.drawLine(startX-1, startY-1, startX-1, startY+ph);
    if(cleanup == true)
    {
	UiStyles.boldStyle.drawString(graphics, caption, startX+4, startY+2);
    }
    else
    {
	UiStyles.boldWhiteStyle.drawString(graphics, caption, startX+4, startY+2);
    }
    // The next paint is skipped, so this drawing stays visible after the repaint.
    skipNextPaint=false;
    repaint();
}

public final void pointerPressed(int x, int y){
	pointerX=x;
	pointerY=y;
	dragged=false;
	// The same hit test and column mapping are used again in pointerReleased when the press is a
	// tap.
	if(listTop<=pointerY && listLeft<=pointerX && listBottom>=pointerY && listRight>=pointerX)
	{
		// Column under the pointer, counted from listLeft with the 3-pixel gap. With listLeft 122
		// and itemWidth 107, x 130 gives column 0, the only visible item.
		int seli = (pointerX-listLeft)/(itemWidth+3);
		PredictionData pd = (PredictionData)matches.elementAt((Integer)visibleIndexes.elementAt(seli));
		String label = null;
		if(!"Close".equalsIgnoreCase(pd.getStatus()))
			label="Predict";
		else
			label="Closed";
		popupLabel=label;
		int popupWidth= UiStyles.boldStyle.stringWidth(label)+6;
		int popupHeight=UiStyles.boldStyle.getHeight()+4;
		// The button is centred in the left column by default, and moved to the right column for a
		// lone first card or a press right of the first card.
		int popupX=itemsLeftMargin+itemWidth/2-popupWidth/2;
		popupSelected=true;
		if(firstVisible==0&&visibleIndexes.size()==1)
		{
			popupX=itemWidth+3+itemsLeftMargin+itemWidth/2-popupWidth/2;
		}
		else if(firstVisible==matches.size()-1&&visibleIndexes.size()==1)
		{
			// single last item stays in the left column
		}
		else if(pointerX>itemWidth+itemsLeftMargin){
			popupX=itemWidth+3+itemsLeftMargin+itemWidth/2-popupWidth/2;
			popupSelected=false;
		}
		this.popupX=popupX;
		// Same y as the button in drawMatchItem. Any press in the list above popupY plus one text
		// height shows the pressed look, not only a press on the button.
		int popupY=listBottom-popupHeight-10;
		if(pointerY<popupY+UiStyles.boldStyle.getHeight())
		{
		    if(visibleIndexes.size()==1)
		    {
			popupSelected = !popupSelected;
		    }
		    popupShown=true;
		    drawPopup(label, popupX, popupY, popupWidth, popupHeight, !popupSelected, false);
		}
	}
	if(menuY<=pointerY&&menuX<=pointerX&&menuBottom>=pointerY&&menuEndX>=pointerX)
	{
		// Press and release select an icon by its drawn pitch, menuIconWidth + 2, from x 2.
		menuSelection = (pointerX - menuX)/(menuIconWidth+2);
		// Draws the touched icon pressed and skips the next paint to keep it visible.
		menuPressed =true;
		try
		{
		    drawMenu();
		    skipNextPaint=false;
		    repaint();
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
	}
}

public final void pointerDragged(int x, int y){
	dragged=true;
}

public final void pointerReleased(int x, int y){
	// Restores the button drawn by pointerPressed, using the stored label, column and selection
	// flag.
	if(popupShown)
	{
		int popupWidth= UiStyles.boldStyle.stringWidth(popupLabel)+6;
		int popupHeight=UiStyles.boldStyle.getHeight()+4;
		int popupX=this.popupX;
		int popupY= listBottom-popupHeight-10;
		popupShown=false;
		drawPopup(popupLabel, popupX, popupY, popupWidth, popupHeight, popupSelected, true);
	}
	if(menuSelection >= 0)
	{
		menuPressed =false;
		try
		{
		    drawMenu();
		    skipNextPaint = false;
		    repaint();
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		// -2 leaves no icon focused, so fire does nothing until arrow keys select one again.
		menuSelection = -2;
	}
	// A tap on the menu opens the icon under the pointer; a tap on an open card opens its group
	// and drops the match list.
	if(dragged==false)
	{
		pointerX=x;
		pointerY=y;
		if(menuY<=pointerY&&menuX<=pointerX&&menuBottom>=pointerY&&menuEndX>=pointerX)
		{
			int itemClicked = (pointerX - menuX)/(menuIconWidth+2);
			exiting=true;
			repaint();
			Predict2Win.resetRange(10100);
			Navigator.openMenuCommand((String) menuItems.elementAt(itemClicked));
			menuItems.removeAllElements();
			menuItems=null;
		}
		else if(listTop<=pointerY&&listLeft<=pointerX&&listBottom>=pointerY&&listRight>=pointerX)
		{
			int itemClicked = (pointerX-listLeft)/(itemWidth+3);
			PredictionData pd = (PredictionData)matches.elementAt((Integer)visibleIndexes.elementAt(itemClicked));
			if(!"Close".equalsIgnoreCase(pd.getStatus()))
			{
				exiting=true;
				repaint();
				Predict2Win.resetRange(10100);
				Navigator.openGroup(pd,host);
				matches.removeAllElements();
				matches=null;
			}
		}
	}
	else if(dragged){
		// horizontal swipe scrolls the list by one item
		skipNextPaint=true;
		// Moving left, or not moving, advances firstVisible and moving right steps it back. paint
		// clamps an overshoot back to 0 or to the last index.
		int x0= pointerX;
		int x1=x;
		int diffx=x0-x1;
		if(scrollEnabled){
			if(diffx>=0){
				firstVisible++;
				focusIndex=firstVisible+1;
				if(imageBatchIndex<matches.size()){
					imageBatchIndex++;
				}
			}else{
				firstVisible--;
				focusIndex=firstVisible+1;
				if(imageBatchIndex>0){
					imageBatchIndex--;
				}
			}
			repaint();
		}
	}
	dragged=false;
	pointerX=-1;
	pointerY=-1;
}

/**
 * Forces the title bar, lower band and menu to be laid out again at the new size.
 */
public final void sizeChanged(int newWidth, int newHeight){
	backgroundCached=false;
	repaint();
}

/**
 * Errors are ignored here, so with no result matches stays null and paint keeps showing the wait
 * icon.
 */
public final void onError(Exception ex){

}

public final void onParsed(String title){
}

/**
 * Stores an image found by id only if a load was recorded for it; no repaint is requested here.
 */
public final void onImage(Image img, int oid){
	SharedResource sr= SharedResource.getById(oid);
	if(sr.getIndex()!=0){
		sr.setImage(img);
		sr.setSelected(true);
	}
}

public final void onImageNamed(Image img, String name){
    SharedResource sr= SharedResource.getByName(name);
    // A null result resets the entry to index 0, so the next card draw tries the jar and then
    // queues a new download. A real image is stored and shown by the repaint.
    if(sr.getIndex()!=0&&name.equals("NoImage")==false){
        if(img==null){
            sr.setIndex(0);
            sr.setOriginX(0);
            sr.setOriginY(0);
        }else{
            sr.setImage(img);
            sr.setSelected(true);
            repaint();
        }
    }
}

public final void onRowsLoaded(String[][] board){

}

/**
 * A negative start row becomes 0. needsRelayout makes the next paint take the relayout branch,
 * which highlights selectedItem unless the menu has focus.
 */
public final void selectItem(int seli, int startRow){
	selectedItem=seli;
	if(startRow<0){
		firstVisible=0;
	}else{
		firstVisible=startRow;
	}
	if(firstVisible<0){
		firstVisible=0;
	}
	needsRelayout=true;
	repaint();
}
}
