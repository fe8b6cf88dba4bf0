/*
 * Shows a paged list of news rows, three per page, under a header band and above a footer image
 * that carries a four-button command bar, and hands a picked row or command to Navigator. Rows
 * arrive as a Vector through onResult(Vector): the first batch becomes restoreData, and later
 * pages are appended to it. For each row a SharedResource slot is claimed and its picture is
 * fetched in the background; the pictures land through onImage. Input handlers mostly set fields
 * such as scrollDirection, selectedFlag, sliderX and loadingData and then call repaint, and paint
 * picks one branch from those fields, so the flags work as commands consumed by the next paint.
 * drawMenu and drawNewsItem also draw outside paint, into the Graphics saved by the last paint
 * call.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen list of news rows shown three at a time, with a four-button menu bar along the
 * bottom; rows are BookInfo entries and each row's picture is a SharedResource kept under id 20000
 * plus the row's position in restoreData.
 */
public final class NewsCanvas
  extends Canvas
  implements ResultListener, Callback, KeySelectListener, BooleanCallback
{
  /**
   * Last pointer position, set on press and drag and reset to -1 after each release. slideDragged
   * tells pointerReleased whether the gesture was a drag (a scroll) or a tap.
   */
  private int slideStr = -1;
  private int slideY = -1;
  private boolean slideDragged = false;
  // -1 none, 0 towards earlier rows, 1 towards later rows
  private int scrollDirection = -1;
  /**
   * Absolute index of the first row on the visible page. It stays 20000 until the first layout
   * sets it to 0, then moves in steps of 3 on drag scrolling or is set directly by selectItem.
   */
  private int startIndex = 20000;
  /**
   * Number of rows loaded so far. It bounds forward scrolling and cursor moves, and is set at
   * first layout and again after each appended page.
   */
  private int totalItems = 0;
  /**
   * Header and footer are painted only once; sizeChanged clears this so both are redrawn at the
   * new size.
   */
  private boolean headerDrawn = false;
  private Font headerFont = Font.getFont(0, 0, 16);
  private Font normalPlain = Font.getFont(0, 0, 0);
  /**
   * Clamped into 0..restoreData.size() by paint; the first layout adds the numbers from it up to 2
   * to checkPoints.
   */
  private int topIndex;
  /**
   * Graphics of the most recent paint call, reused by drawMenu and drawNewsItem when key and
   * pointer handlers draw directly.
   */
  private Graphics g;
  /**
   * Hit box of the command bar in screen coordinates, computed by drawMenu; pointer handlers test
   * it before working out a button index.
   */
  private int menuTop;
  private int menuLeft;
  private int menuBottom;
  private int menuRight;
  /**
   * Command names for the four buttons in drawing order. Nulled when a command or the back key
   * leaves the screen, and rebuilt by the next drawMenu.
   */
  private Vector menuItems;
  private int menuItemWidth = 50;
  private int menuHeight = 50;
  /**
   * Row layout values, recomputed from the screen size at the start of every paint.
   */
  private int listTop;
  private int rowLeft;
  private int listBottom;
  private int rowRight;
  private int columnWidth;
  private int rowHeight;
  private int horizontalGap = 5;
  private int verticalGap = 3;
  /**
   * All rows loaded so far as BookInfo objects; row n's picture lives in slot 20000 + n. Null
   * until the first result arrives and again after the back key.
   */
  private Vector restoreData;
  /**
   * Rebuilt empty on each paint; only the first layout adds entries to it.
   */
  private Vector checkPoints;
  /**
   * Set by the first onImage call; until then paint shows the wait screen instead of the list.
   */
  private boolean initialized;
  private int screenHeight;
  private int screenWidth;
  /**
   * Set just before leaving the screen. While it is true, paint draws only a background and wait
   * icon, or the home grid's icon after the "more" command; nothing here sets it back to false.
   */
  private boolean introScreen;
  /**
   * Starts true so the first batch of rows triggers the one-time layout. drawMenu sets it again,
   * and the next initialized paint without a pending selection then only clears it and draws no
   * rows.
   */
  private boolean firstLayout = true;
  /**
   * Top of the first row for tap hit-testing, fixed to listTop at first layout.
   */
  private int gridStartY;
  /**
   * Size of restoreData when the outstanding page fetch began; onResult(Vector) numbers the new
   * rows' picture slots from it.
   */
  private int pendingOffset;
  /**
   * True while a page fetch is outstanding; it makes paint show the wait icon and stops
   * onResult(boolean) from starting a second fetch.
   */
  private boolean loadingData;
  private Image defaultIcon;
  /**
   * Width of the "homes" icon, measured when the bar is drawn with no focus; all four buttons are
   * placed and hit-tested at this width plus 2.
   */
  private int buttonWidth;
  /**
   * Focused command button 0..3; -1 means none, and -2 is set after a pointer release.
   */
  private int sliderX = -1;
  /**
   * Whether drawMenu draws the focused button in its pressed look.
   */
  private boolean menuPressed;
  /**
   * Command last chosen by tapping the bar; when it is "more", paint draws the home grid's icon
   * instead of the wait screen.
   */
  private String selectedKey = "";
  /**
   * Absolute index of the highlighted row; FIRE opens this row.
   */
  private int activeIndex;
  /**
   * Set by selectItem and consumed by the next paint, which redraws the page from the given first
   * row.
   */
  private boolean selectedFlag;
  /**
   * True while keyboard focus is on the command bar rather than the rows; FIRE and UP/DOWN act on
   * the bar in that state.
   */
  private boolean pickerDisplayed;
  private boolean menuFocused;
  
  public NewsCanvas()
  {
    Font.getFont(0, 0, 8);
    setFullScreenMode(true);
  }
  
  /**
   * Receives a batch of rows. The very first batch is kept as restoreData itself and laid out
   * later by paint's first-layout branch. Each later batch is appended, and every new row gets its
   * picture slot claimed and fetched here, numbered from pendingOffset; for example, pendingOffset
   * 10 and j 2 give slot 20012.
   */
  public final void onResult(Vector items)
  {
    int i = this.pendingOffset;
    if (this.restoreData != null)
    {
      for (int j = 0; j < items.size(); j++)
      {
        BookInfo item = (BookInfo)items.elementAt(j);
        this.restoreData.addElement(item);
        String str1 = item.getIsbn();
        String str2 = new StringBuffer("http://im.sample.example/").append(str1).toString();
        // the cached image of item n is kept under id 20000 + n
        SharedResource cached;
        (cached = SharedResource.getById(j + (i + 20000))).setIndex(1);
        // An ISBN shorter than 4 characters leads to a fetch with a null address instead of the
        // built one.
        if (str2.length() < "http://im.sample.example/".length() + 4) {
          ResourceFetcher.fetchInBackground(null, this, j + (i + 20000));
        } else {
          ResourceFetcher.fetchInBackground(str2, this, j + (i + 20000));
        }
      }
      // Clearing loadingData lets paint leave the wait icon; scrollDirection -1 makes the next
      // paint redraw the current page, now with the new rows.
      this.loadingData = false;
      this.scrollDirection = -1;
      // For example, pendingOffset 10 and 10 new rows give totalItems 20; an empty batch leaves
      // totalItems equal to pendingOffset.
      this.totalItems = (this.pendingOffset + items.size());
    }
    else
    {
      // totalItems is not set on this path; paint's first-layout branch sets it.
      this.restoreData = items;
    }
    repaint();
  }
  
  /**
   * Requests one page of rows by number. Callers pass restoreData.size() / 10 + 1, so 10 loaded
   * rows ask for page 2 and 25 ask for page 3.
   */
  private void loadNewsPage(int page)
  {
    String str = new StringBuffer("http://www.sample.example/GetNews.php?start=").append(Integer.toString(page)).toString();
    new NewsLoader(str, this).fetch();
  }
  
  private void drawFooter(Graphics graphics, int x, int y, int width, int height)
    throws IOException
  {
    Image footer = Image.createImage("/lowerbk.jpg");
    // The footer is scaled to the 65-pixel band that paint reserves at the bottom and to the given
    // width; the command bar is then drawn over it.
    graphics.drawImage(UiStyles.scaleImage(footer, 65, width), 0, y, 0);
    drawMenu();
  }
  
  /**
   * Draws one rounded row at y; highlighted rows get a lighter fill and blue text. Nothing past
   * the background is drawn until the footer slot for id has been claimed with a nonzero index.
   */
  private void drawNewsItem(Graphics graphics, int y, boolean selected, BookInfo item, int id)
    throws IOException
  {
    Image icon = null;
    int i = this.rowLeft + this.horizontalGap;
    if (selected) {
      // The selected flag picks the row fill here and the text colour further down.
      graphics.setColor(8100434);
    } else {
      graphics.setColor(3300357);
    }
    graphics.fillRoundRect(this.rowLeft, y, this.columnWidth, this.rowHeight, 8, 8);
    SharedResource cached;
    // A slot whose icon has not arrived yet, or arrived as null, falls back to defaultIcon, so
    // defaultIcon must already be loaded.
    if ((cached = SharedResource.getById(id)).index != 0)
    {
      if (cached.isSelected()) {
        icon = cached.getImage();
      }
      if (icon == null) {
        icon = this.defaultIcon;
      }
      // Image and title share the same y, centred on the icon, e.g. rowHeight 60 and a 40-pixel
      // icon give y + 10.
      int j = y + this.rowHeight / 2 - icon.getHeight() / 2;
      graphics.drawImage(icon, i, j, 0);
      // Text starts one gap to the right of the icon, and the width test below keeps 5 pixels
      // clear of rowRight.
      int k = i + icon.getWidth() + this.horizontalGap;
      if (selected) {
        graphics.setColor(3355647);
      } else {
        graphics.setColor(16777215);
      }
      // The first line shows getAuthor in the bold style; the second shows getPublisher in the
      // plain style, 10 pixels below the first line's height.
      String str1 = item.getAuthor();
      String str2 = item.getPublisher();
      int m = UiStyles.boldWhiteStyle.stringWidth(str1);
      String str3 = "";
      // a title too wide for the row is cut at a space and ends in "...."
      if (m > this.rowRight - (k + 5))
      {
        StringBuffer buffer = new StringBuffer();
        int n = 0;
        while (n < str1.length())
        {
          buffer.append(str1.charAt(n));
          // Characters are added one at a time. The first 10 are always kept, and the loop stops
          // at the first longer prefix that no longer fits; with 120 pixels free, for example, the
          // cut comes at the first prefix of 11 or more characters wider than 120.
          if ((buffer.length() <= 10) || (UiStyles.boldWhiteStyle.stringWidth(buffer.toString()) <= this.rowRight - (k + 5)))
          {
            n++;
            continue;
          }
          if (buffer.toString().lastIndexOf(32) != -1)
          {
            buffer.length();
            buffer.toString().lastIndexOf(32);
          }
          // A too-wide prefix with no space is cut before its last character.
          str3 = new StringBuffer(String.valueOf(buffer.toString().substring(0, UiStyles.cutIndex(buffer)))).append("....").toString();
          break;
        }
        str1 = str3;
      }
      UiStyles.boldWhiteStyle.drawString(graphics, str1, k, j);
      int i1 = j + UiStyles.boldWhiteStyle.getHeight() + 10;
      UiStyles.plainStyle.drawString(graphics, str2, k, i1);
    }
  }
  
  /**
   * Recomputes the layout and draws the header and footer once. It then runs one state branch, in
   * this order: the leaving screen, the wait icon while loading, a page of rows, the one-time
   * first layout, or the wait screen. Last it draws the page arrows. Inside the rows state,
   * selectedFlag takes priority over firstLayout, which takes priority over scrollDirection. Any
   * exception is printed and the rest of the paint is skipped.
   */
  public final void paint(Graphics graphics)
  {
    this.g = graphics;
    try
    {
      // Header band height: the header font height plus 6 pixels of padding.
      int i = this.headerFont.getHeight() + 6;
      this.screenHeight = getHeight();
      this.screenWidth = getWidth();
      // The bottom 65 pixels hold the footer, and rows split what is left after also reserving
      // menuHeight; a 320-pixel screen, for example, gives (320 - 65 - 50) / 3 = 68-pixel rows.
      this.listBottom = (this.screenHeight - (65 + this.verticalGap));
      this.listTop = (i + this.verticalGap);
      this.rowLeft = this.horizontalGap;
      this.rowRight = (this.screenWidth - this.horizontalGap);
      this.rowHeight = ((this.screenHeight - 65 - this.menuHeight) / 3);
      // Rows span the width minus a 5-pixel margin on each side.
      this.columnWidth = (this.screenWidth - 10);
      this.checkPoints = null;
      this.checkPoints = new Vector();
      if (!this.headerDrawn)
      {
        this.g.setFont(this.headerFont);
        this.g.setColor(3560979);
        this.g.fillRect(0, 0, this.screenWidth, i);
        this.g.setColor(16777215);
        this.g.drawString("News", 3, 3, 0);
        drawFooter(this.g, 0, this.screenHeight - 65, this.screenWidth, 65);
        this.headerDrawn = true;
      }
      if (this.introScreen)
      {
        // After a tap on "more", the home grid's icon is drawn at the top-left corner if it is
        // loaded; otherwise the background and wait icon are drawn.
        if ((this.selectedKey.equals("more")) && (Predict2Win.homeGrid.iconImg != null))
        {
          this.g.drawImage(Predict2Win.homeGrid.iconImg, 0, 0, 0);
        }
        else
        {
          this.g.drawImage(ImageCache.loadImage("bgimg"), 0, i, 0);
          WaitIndicator.drawWaitIcon(this.g, this.screenWidth, this.screenHeight);
        }
      }
      else if (this.loadingData)
      {
        WaitIndicator.drawWaitIcon(this.g, this.screenWidth, this.screenHeight);
      }
      else if (this.initialized)
      {
        // the list shows three rows at a time
        if (this.selectedFlag)
        {
          int j = this.restoreData.size();
          int k = 0;
          this.g.drawImage(ImageCache.loadImage("bgimg"), 0, i, 0);
          // Rows on this page: 3 while at least 3 rows follow startIndex, otherwise the remainder.
          // For example, 10 rows with startIndex 7 give 3, and with startIndex 9 give 1.
          if (this.startIndex + 3 < j)
          {
            if (j >= 3) {
              j = 3;
            }
          }
          else
          {
            j -= this.startIndex;
          }
          for (int m = this.startIndex; m < this.startIndex + j; m++)
          {
            this.g.setFont(this.normalPlain);
            int n;
            // Row k's top is listTop + verticalGap + k * (rowHeight + verticalGap); for example,
            // listTop 25, rowHeight 68 and k 1 give 99.
            if ((n = this.listTop + k * this.rowHeight + this.verticalGap * k + this.verticalGap) == 0) {
              n = this.verticalGap;
            }
            boolean bool = false;
            // The highlight stays on activeIndex as set by selectItem.
            if (m == this.activeIndex) {
              bool = true;
            }
            BookInfo item = (BookInfo)this.restoreData.elementAt(m);
            this.normalPlain.getHeight();
            drawNewsItem(this.g, n, bool, item, m + 20000);
            k++;
          }
          // Consumed so that later paints fall through to the scroll or redraw branches.
          this.selectedFlag = false;
        }
        else if (this.firstLayout)
        {
          // Only clears the flag; this paint draws no rows.
          this.firstLayout = false;
        }
        else if ((this.scrollDirection == 0) && (this.startIndex > 0) && (this.restoreData != null))
        {
          int j = this.restoreData.size();
          // Backward drag: step back one page and move the highlight to its first row. For
          // example, startIndex 6 becomes 3, and rows 3 to 5 are drawn with row 3 active.
          this.startIndex -= 3;
          int k = 0;
          if (this.topIndex <= 0)
          {
            this.topIndex = 0;
            k = 0;
          }
          if (this.topIndex > this.restoreData.size())
          {
            this.topIndex = this.restoreData.size();
            k = 0;
            this.restoreData.size();
          }
          this.g.drawImage(ImageCache.loadImage("bgimg"), 0, i, 0);
          if (this.startIndex + 3 < j)
          {
            if (j >= 3) {
              j = 3;
            }
          }
          else
          {
            j -= this.startIndex;
          }
          for (int m = this.startIndex; m < this.startIndex + j; m++)
          {
            this.g.setFont(this.normalPlain);
            this.normalPlain.getHeight();
            int n;
            if ((n = this.listTop + k * this.rowHeight + this.verticalGap * k + this.verticalGap) == 0) {
              n = this.verticalGap;
            }
            boolean bool = false;
            if (m == this.startIndex)
            {
              this.activeIndex = this.startIndex;
              bool = true;
            }
            BookInfo item = (BookInfo)this.restoreData.elementAt(m);
            drawNewsItem(this.g, n, bool, item, m + 20000);
            k++;
          }
          // Reset so that repaints after this one redraw the same page instead of scrolling again.
          this.scrollDirection = -1;
        }
        else if ((this.scrollDirection == 1) && (this.startIndex + 3 < this.totalItems))
        {
          int j = this.restoreData.size();
          // Forward drag while loaded rows remain after this page; for example, totalItems 10 and
          // startIndex 6 move to startIndex 9, which shows only row 9.
          this.startIndex += 3;
          int k = 0;
          if (this.topIndex <= 0)
          {
            this.topIndex = 0;
            k = 0;
          }
          if (this.topIndex > this.restoreData.size())
          {
            this.topIndex = this.restoreData.size();
            k = 0;
            this.restoreData.size();
          }
          this.g.drawImage(ImageCache.loadImage("bgimg"), 0, i, 0);
          if (this.startIndex + 3 < j)
          {
            if (j >= 3) {
              j = 3;
            }
          }
          else
          {
            j -= this.startIndex;
          }
          for (int m = this.startIndex; m < this.startIndex + j; m++)
          {
            this.g.setFont(this.normalPlain);
            this.normalPlain.getHeight();
            int n;
            if ((n = this.listTop + k * this.rowHeight + this.verticalGap * k + this.verticalGap) == 0) {
              n = this.verticalGap;
            }
            boolean bool = false;
            if (m == this.startIndex)
            {
              this.activeIndex = this.startIndex;
              bool = true;
            }
            BookInfo item = (BookInfo)this.restoreData.elementAt(m);
            drawNewsItem(this.g, n, bool, item, m + 20000);
            k++;
          }
          this.scrollDirection = -1;
        }
        else if ((this.scrollDirection != 1) || (this.startIndex + 4 <= this.totalItems) || (this.loadingData))
        {
          // Plain redraw of the current page, with scrollDirection left as it is. Since
          // loadingData is false here, the only case that skips this branch for the fetch below is
          // a forward drag with no loaded rows after the page (startIndex + 3 >= totalItems).
          int j = this.restoreData.size();
          int k = 0;
          if (this.topIndex <= 0)
          {
            this.topIndex = 0;
            k = 0;
          }
          if (this.topIndex > this.restoreData.size())
          {
            this.topIndex = this.restoreData.size();
            k = 0;
            this.restoreData.size();
          }
          this.g.drawImage(ImageCache.loadImage("bgimg"), 0, i, 0);
          if (this.startIndex + 3 < j)
          {
            if (j >= 3) {
              j = 3;
            }
          }
          else
          {
            j -= this.startIndex;
          }
          for (int m = this.startIndex; m < this.startIndex + j; m++)
          {
            this.g.setFont(this.normalPlain);
            this.normalPlain.getHeight();
            int n;
            if ((n = this.listTop + k * this.rowHeight + this.verticalGap * k + this.verticalGap) == 0) {
              n = this.verticalGap;
            }
            boolean bool = false;
            if (m == this.activeIndex) {
              bool = true;
            }
            BookInfo item = (BookInfo)this.restoreData.elementAt(m);
            drawNewsItem(this.g, n, bool, item, m + 20000);
            k++;
          }
        }
        else
        {
          // scrolled past the loaded rows: fetch the next page
          this.pendingOffset = this.restoreData.size();
          this.loadingData = true;
          // While loadingData is set, this and later paints stop at the wait-icon branch before
          // reaching here, so one drag starts only one fetch.
          repaint();
          loadNewsPage(this.restoreData.size() / 10 + 1);
        }
      }
      else if ((!this.initialized) && (this.restoreData != null) && (this.firstLayout))
      {
        // One-time layout once the first batch is in but no picture has arrived. It sizes the
        // fallback icon, claims and fetches a picture slot for every row, and sets totalItems.
        // Rows are not drawn yet: the first onImage sets initialized, and the list is drawn from
        // then on.
        this.defaultIcon = Image.createImage("/icon.gif");
        // The fallback icon is scaled to (rowHeight / 6) * 4 pixels high with its width in
        // proportion; rowHeight 68, for example, gives 44, so a 32x32 image becomes 44x44.
        this.defaultIcon = UiStyles.scaleImage(this.defaultIcon, this.rowHeight / 6 << 2, 
          (this.defaultIcon.getWidth() * (this.rowHeight / 6) << 2) / this.defaultIcon.getHeight());
        this.firstLayout = false;
        this.g.drawImage(ImageCache.loadImage("bgimg"), 0, i, 0);
        this.gridStartY = this.listTop;
        this.startIndex = 0;
        for (int j = 0; j < this.restoreData.size(); j++)
        {
          BookInfo item = (BookInfo)this.restoreData.elementAt(j);
          String str2 = item.getIsbn();
          String str3 = new StringBuffer("http://im.sample.example/").append(str2).toString();
          SharedResource cached;
          (cached = SharedResource.getById(j + 20000)).setIndex(1);
          // Same short-ISBN rule as in onResult(Vector).
          if (str3.length() < "http://im.sample.example/".length() + 4) {
            ResourceFetcher.fetchInBackground(null, this, j + 20000);
          } else {
            ResourceFetcher.fetchInBackground(str3, this, j + 20000);
          }
        }
        // Adds the numbers from topIndex to 2 to checkPoints, for example 0, 1 and 2 for topIndex
        // 0.
        for (int k = this.topIndex; k < 3; k++)
        {
          this.g.setFont(this.normalPlain);
          this.checkPoints.addElement(new Integer(k));
        }
        this.totalItems = this.restoreData.size();
      }
      else
      {
        // No rows yet: background and wait icon.
        this.g.drawImage(ImageCache.loadImage("bgimg"), 0, i, 0);
        WaitIndicator.drawWaitIcon(this.g, this.screenWidth, this.screenHeight);
      }
      int j = 0;
      if (this.restoreData != null) {
        j = this.restoreData.size();
      }
      // A down-pointing arrow left of centre means rows follow the page; an up-pointing arrow
      // right of centre means rows precede it. Both need more than 3 rows and sit 6 pixels above
      // the footer band.
      if ((j > 3) && (this.startIndex + 3 < this.restoreData.size()))
      {
        int k = this.screenWidth / 2 - 4;
        int m = this.screenHeight - 65 - 4 - 2;
        this.g.setColor(0);
        this.g.fillTriangle(k - 4, m, k + 4, m, k, m + 4);
      }
      if ((j > 3) && (this.startIndex > 0))
      {
        int k = this.screenWidth / 2 + 4;
        int m = this.screenHeight - 65 - 4 - 2;
        this.g.setColor(0);
        this.g.fillTriangle(k, m, k + 4, m + 4, k - 4, m + 4);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Called on each path that leaves this screen; passes the 20000 slot base to the imported
   * resetRange.
   */
  private void resetState()
  {
    if (this.restoreData != null) {
      this.restoreData.size();
    }
    Predict2Win.resetRange(20000);
  }
  
  protected final void keyPressed(int keyCode)
  {
    // These raw key codes go back to "homes" and drop both the menu and the rows (null until the
    // first data arrives), so every use of restoreData or menuItems after this has to expect null.
    if ((keyCode == -8) || (keyCode == -19))
    {
      // introScreen and repaint come first so that any paint from here on shows the leaving screen
      // rather than rows that are about to be dropped.
      this.introScreen = true;
      repaint();
      resetState();
      Navigator.openMenuCommand("homes");
      this.menuItems.removeAllElements();
      this.menuItems = null;
      if (this.restoreData != null)
      {
        this.restoreData.removeAllElements();
        this.restoreData = null;
      }
    }
  }
  
  /**
   * FIRE opens the focused command or the active row. LEFT/RIGHT move focus along the command bar.
   * UP/DOWN either hand focus from the bar back to the rows or move the row cursor through
   * FeedParser. Drawing here goes straight into the saved Graphics and is followed by repaint.
   */
  protected final void keyReleased(int keyCode)
  {
    int j;
    if ((j = getGameAction(keyCode)) == Canvas.FIRE)
    {
      if (this.pickerDisplayed)
      {
        // With no button chosen (sliderX -1 or -2) FIRE opens nothing.
        if (this.sliderX < 0) {
          return;
        }
        this.introScreen = true;
        repaint();
        resetState();
        Navigator.openMenuCommand((String)this.menuItems.elementAt(this.sliderX));
        this.menuItems.removeAllElements();
        this.menuItems = null;
      }
      else
      {
        this.introScreen = true;
        repaint();
        Image image = null;
        SharedResource cached;
        // The row's picture is passed on only if its slot is claimed and the image has arrived;
        // otherwise null is passed.
        if (((cached = SharedResource.getById(this.activeIndex + 20000)).index != 0) && (cached.isSelected())) {
          image = cached.getImage();
        }
        Navigator.openSubMenu(this.activeIndex, this.restoreData, image);
        resetState();
      }
    }
    else if ((j == Canvas.LEFT) || (j == Canvas.RIGHT))
    {
      // The active row's slot on the page, 0..2 when it is visible.
      int i = this.activeIndex - this.startIndex;
      try
      {
        // The active row is drawn at its slot on the visible page; any exception is printed and
        // ignored.
        BookInfo item = (BookInfo)this.restoreData.elementAt(this.activeIndex);
        this.normalPlain.getHeight();
        drawNewsItem(this.g, this.listTop + i * this.rowHeight + this.verticalGap * i + this.verticalGap, 
          false, item, this.activeIndex + 20000);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (this.activeIndex != -2)
      {
        // Entering the bar from the rows: the step taken here is undone by the step after
        // drawMenu, so focus lands where it was. With nothing focused, RIGHT lands on button 0 and
        // LEFT on button 3; for example, sliderX -1 with RIGHT goes to -2, is clamped to -1, and
        // then becomes 0.
        if (!this.pickerDisplayed) {
          if ((this.sliderX < 3) && (j == Canvas.RIGHT)) {
            this.sliderX -= 1;
          } else if ((this.sliderX > 0) && (j == Canvas.LEFT)) {
            this.sliderX += 1;
          }
        }
        if (this.sliderX < 0) {
          this.sliderX = -1;
        }
        this.pickerDisplayed = true;
        repaint();
      }
      // The currently focused button is redrawn unpressed before focus moves, and the new one is
      // then drawn pressed.
      this.menuPressed = false;
      try
      {
        drawMenu();
        repaint();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Focus stops at both ends: RIGHT on button 3 and LEFT on button 0 leave it in place.
      if ((this.sliderX < 3) && (j == Canvas.RIGHT)) {
        this.sliderX += 1;
      } else if ((this.sliderX > 0) && (j == Canvas.LEFT)) {
        this.sliderX -= 1;
      } else if ((this.sliderX == -1) && (j == Canvas.LEFT)) {
        this.sliderX = 3;
      } else {
        this.menuFocused = false;
      }
      this.menuPressed = true;
      try
      {
        drawMenu();
        repaint();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if ((j == Canvas.UP) || (j == Canvas.DOWN))
    {
      int i = this.activeIndex - this.startIndex;
      // The active row is redrawn highlighted, since focus is on the rows after this key.
      BookInfo item = (BookInfo)this.restoreData.elementAt(this.activeIndex);
      try
      {
        this.normalPlain.getHeight();
        drawNewsItem(this.g, this.listTop + i * this.rowHeight + this.verticalGap * i + this.verticalGap, 
          true, item, this.activeIndex + 20000);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The first UP/DOWN after the bar had focus only hands focus back to the rows and unpresses
      // the button; the cursor does not move.
      if ((this.pickerDisplayed) && ((j == Canvas.UP) || (j == Canvas.DOWN)))
      {
        this.pickerDisplayed = false;
        this.menuPressed = false;
        try
        {
          drawMenu();
          repaint();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        this.pickerDisplayed = false;
        // Same visible-count rule as in paint, but based on totalItems; for example, totalItems 10
        // and startIndex 9 give 1.
        int k = this.totalItems;
        if (this.startIndex + 3 < k)
        {
          if (k >= 3) {
            k = 3;
          }
        }
        else
        {
          k -= this.startIndex;
        }
        // UP passes direction 1 and DOWN passes 0, together with the active row, startIndex and
        // startIndex + k as the visible bounds, the row total and a page size of 3.
        if (j == Canvas.UP) {
          FeedParser.moveCursorWithCallback(this, this, 1, this.activeIndex, this.startIndex, 
            this.startIndex + k, 
            this.totalItems, 3);
        } else if (j == Canvas.DOWN) {
          FeedParser.moveCursorWithCallback(this, this, 0, this.activeIndex, this.startIndex, 
            this.startIndex + k, 
            this.totalItems, 3);
        }
      }
    }
  }
  
  /**
   * Draws the command bar at menuTop = screenHeight - 55 into the Graphics saved by paint, so a
   * paint must have run first. With no focus (sliderX -1) it draws all four buttons unpressed,
   * measures buttonWidth and sets the hit box. With focus on button 0..3 it redraws only that
   * button, pressed or not according to menuPressed; any other value, such as -2, draws no button.
   * Buttons sit at x = 2 + n * (buttonWidth + 2); buttonWidth 56, for example, gives 2, 60, 118
   * and 176, and menuRight 226.
   */
  private void drawMenu()
    throws IOException
  {
    int i = 2;
    this.menuTop = (this.screenHeight - 55);
    this.menuLeft = 2;
    this.menuBottom = (this.menuTop + this.menuHeight);
    if (this.menuItems == null)
    {
      this.menuItems = new Vector();
      this.menuItems.addElement("homes");
      this.menuItems.addElement("news");
      this.menuItems.addElement("my point");
      this.menuItems.addElement("more");
    }
    if (this.sliderX == -1)
    {
      this.buttonWidth = ImageCache.loadIcon("homes", false).getWidth();
      this.g.drawImage(ImageCache.loadIcon("homes", false), 2, this.menuTop, 0);
      int j = 2 + this.buttonWidth + 2;
      this.g.drawImage(ImageCache.loadIcon("news", false), j, this.menuTop, 0);
      int k = j + this.buttonWidth + 2;
      this.g.drawImage(ImageCache.loadIcon("my point", false), k, this.menuTop, 0);
      int m = k + this.buttonWidth + 2;
      this.g.drawImage(ImageCache.loadIcon("more", false), m, this.menuTop, 0);
      // The hit box ends one menuItemWidth past the last button's left edge; button index is
      // taken as (x - menuLeft) / (buttonWidth + 2), the pitch the buttons are drawn at.
      this.menuRight = (m + this.menuItemWidth);
    }
    else if (this.sliderX == 0)
    {
      this.g.drawImage(ImageCache.loadIcon("homes", this.menuPressed), 2, this.menuTop, 0);
    }
    else if (this.sliderX == 1)
    {
      int j = 2 + this.buttonWidth + 2;
      this.g.drawImage(ImageCache.loadIcon("news", this.menuPressed), j, this.menuTop, 0);
    }
    else if (this.sliderX == 2)
    {
      for (int j = 0; j < 2; j++) {
        i = i + this.buttonWidth + 2;
      }
      this.g.drawImage(ImageCache.loadIcon("my point", this.menuPressed), i, this.menuTop, 
        0);
    }
    else if (this.sliderX == 3)
    {
      for (int j = 0; j < 3; j++) {
        i = i + this.buttonWidth + 2;
      }
      this.g.drawImage(ImageCache.loadIcon("more", this.menuPressed), i, this.menuTop, 
        0);
    }
    this.firstLayout = true;
  }
  
  public final void pointerPressed(int x, int y)
  {
    this.slideStr = x;
    this.slideY = y;
    this.slideDragged = false;
    // A press outside the bar's hit box only records the start point.
    if ((this.menuTop > this.slideY) || (this.menuLeft > this.slideStr) || (this.menuBottom < this.slideY) || (this.menuRight < this.slideStr)) {
      return;
    }
    // For example, x 130 with buttonWidth 56 gives (130 - 2) / 58 = 2, the third button.
    this.sliderX = ((this.slideStr - this.menuLeft) / (this.buttonWidth + 2));
    this.menuPressed = true;
    try
    {
      drawMenu();
      repaint();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void pointerDragged(int x, int y)
  {
    // A finger moving down selects earlier rows (0) and moving up selects later rows (1); the
    // scroll is applied by the paint that pointerReleased requests.
    if (this.slideY < y) {
      this.scrollDirection = 0;
    } else if (this.slideY > y) {
      this.scrollDirection = 1;
    }
    this.slideDragged = true;
    this.slideStr = x;
    this.slideY = y;
  }
  
  public final void pointerReleased(int x, int y)
  {
    // A button pressed by pointer or key is drawn unpressed, and sliderX -2 marks that no button
    // is focused.
    if (this.sliderX >= 0)
    {
      this.menuPressed = false;
      try
      {
        drawMenu();
        repaint();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.sliderX = -2;
    }
    this.slideStr = x;
    this.slideY = y;
    int i = -1;
    // A drag only repaints, which lets paint act on scrollDirection.
    if (this.slideDragged)
    {
      repaint();
    }
    else if ((this.menuTop > this.slideY) || (this.menuLeft > this.slideStr) || (this.menuBottom < this.slideY) || (this.menuRight < this.slideStr))
    {
      // Tap on the list: rows are tested from gridStartY at a pitch of rowHeight + verticalGap
      // with strict bounds, so a tap on a row's edge or in a gap selects nothing.
      int j = this.gridStartY;
      for (int k = 0; k < 3; k++)
      {
        if ((this.slideStr > this.rowLeft) && (this.slideStr < this.rowRight) && (this.slideY > j) && (this.slideY < j + this.rowHeight)) {
          i = this.startIndex + k;
        }
        j = j + this.rowHeight + this.verticalGap;
      }
      // Rows past the loaded data are ignored.
      if ((i != -1) && (this.restoreData != null) && (i < this.restoreData.size()))
      {
        this.introScreen = true;
        repaint();
        Image image = null;
        SharedResource cached;
        if (((cached = SharedResource.getById(i + 20000)).index != 0) && (cached.isSelected())) {
          image = cached.getImage();
        }
        Navigator.openSubMenu(i, this.restoreData, image);
        resetState();
      }
      repaint();
    }
    else
    {
      // Tap on the bar: the command comes from the release position, not the press position.
      int j = (this.slideStr - this.menuLeft) / (this.buttonWidth + 2);
      resetState();
      this.introScreen = true;
      this.selectedKey = ((String)this.menuItems.elementAt(j));
      repaint();
      Navigator.openMenuCommand((String)this.menuItems.elementAt(j));
      this.menuItems.removeAllElements();
      this.menuItems = null;
    }
    this.slideStr = -1;
    this.slideY = -1;
  }
  
  public final void sizeChanged(int w, int h)
  {
    this.headerDrawn = false;
    repaint();
  }
  
  public final void onError(Exception error) {}
  
  public final void onParsed(String data) {}
  
  /**
   * Stores an arriving picture only in a slot that is still claimed. Any call sets initialized, so
   * the first image switches paint from the wait screen to the list.
   */
  public final void onImage(Image image, int id)
  {
    SharedResource cached;
    if ((cached = SharedResource.getById(id)).index != 0)
    {
      cached.setImage(image);
      cached.setSelected(true);
    }
    this.initialized = true;
    repaint();
  }
  
  public final void onImageNamed(Image image, String name) {}
  
  public final void onRowsLoaded(String[][] rows) {}
  
  /**
   * Moves the highlight and the first visible row together, and lets the next paint redraw that
   * page through the selectedFlag branch.
   */
  public final void selectItem(int selectedIndex, int firstVisibleIndex)
  {
    this.activeIndex = selectedIndex;
    this.startIndex = firstVisibleIndex;
    this.selectedFlag = true;
    repaint();
  }
  
  /**
   * Starts fetching the next page unless a fetch is already outstanding, the same way paint's
   * fetch branch does.
   */
  public final void onResult(boolean result)
  {
    if (!this.loadingData)
    {
      this.pendingOffset = this.restoreData.size();
      this.loadingData = true;
      repaint();
      loadNewsPage(this.restoreData.size() / 10 + 1);
    }
  }
}
