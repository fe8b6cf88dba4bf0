/*
 * Shows a list of NewsDetail cards, at most two side by side, between a title bar and a bottom
 * band of four menu icons, and opens a prediction or a menu section when the user picks one. paint
 * pulls the items from the model and recomputes the layout fields (listTop, listBottom, listLeft,
 * listRight, itemWidth). The key and pointer handlers then use those fields for hit tests and for
 * drawing straight into the last Graphics, so a paint has to run before input lines up with the
 * screen. Card images live in SharedResource entries keyed by file name. drawItem queues
 * ImageLoader2 jobs with this screen as listener, and onImage and onImageNamed store each result
 * and repaint. Opening anything sets busy, so later paints draw only the wait indicator.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PredictionResultScreen extends Canvas
  implements ResultListener, Callback, KeySelectListener
{
  /**
   * Position of the current press, or -1 when no pointer is down. pointerReleased resets both to
   * -1.
   */
  private int pointerX = -1;
  private int pointerY = -1;
  /**
   * Set by pointerDragged. On release it decides between a tap, which opens something, and a
   * swipe, which scrolls.
   */
  private boolean dragging = false;
  /**
   * NewsDetail elements. A full paint replaces this with the model's items each time.
   */
  private Vector items;
  private PredictionData model;
  private String title;
  /**
   * Target for the back keys. When it is null they open the "homes" menu command instead.
   */
  private GameNode navigator;
  private int screenWidth;
  private int screenHeight;
  private int scrollAnchor;
  private Font itemFont = null;
  /**
   * Index of the leftmost drawn item. paint clamps it into 0..count-1 before laying out cards.
   */
  private int firstIndex = 0;
  /**
   * listTop, listBottom and itemWidth are set on every paint. listLeft and listRight come from the
   * drawn cards, and the pointer handlers test against all of them.
   */
  private int listTop;
  private int listLeft;
  private int listBottom;
  private int itemWidth;
  /**
   * While true, paint draws only the wait indicator. It is set just before navigating away.
   */
  private boolean busy = false;
  /**
   * false makes paint redraw the title bar, bottom image and menu. The first list paint sets it to
   * true, and sizeChanged clears it.
   */
  private boolean backgroundCached = false;
  /**
   * The Graphics from the latest paint. Key and pointer handlers draw into it outside paint.
   */
  private Graphics graphics = null;
  private int bottomPadding = 5;
  /**
   * Item indices of the cards drawn in the latest paint, from left to right. A pointer column is
   * mapped to an item through this list.
   */
  private Vector visibleIndices = null;
  private int itemMargin = 12;
  private Font titleFont = null;
  /**
   * When false, the next paint skips its full redraw once and sets this back to true. This keeps a
   * just-drawn pressed button or menu icon from being painted over.
   */
  private boolean repaintPending = true;
  private int listRight;
  private int menuX;
  private int menuY;
  private int menuRight;
  private int menuBottom;
  /**
   * Command names in icon order, so selectedMenu and a tapped column index into it. It is set to
   * null after a command opens, and drawMenu rebuilds it.
   */
  private Vector menuItems = null;
  private int menuItemSpacing = 50;
  private int menuHeight = 50;
  private boolean scrollByDrag = true;
  /**
   * ImageLoader2 jobs of the current batch. drawItem closes them all together before starting a
   * new batch.
   */
  private Vector pendingImages = new Vector();
  private boolean ready = false;
  private int imageBatchCount = 0;
  private int scrollSteps = 0;

  private int menuIconWidth = 0;

  /**
   * -1 means no icon is chosen and drawMenu draws all four; 0..3 is the chosen icon;
   * pointerReleased sets -2 so that a later FIRE opens nothing.
   */
  private int selectedMenu = -1;
  /**
   * Passed to ImageCache.loadIcon to choose the pressed or the plain look of the chosen icon.
   */
  private boolean menuPressed = false;

  /**
   * The tooltip fields remember the button drawn pressed in pointerPressed, so that
   * pointerReleased can redraw it released in the same place.
   */
  private int tooltipX = 0;
  private String tooltipText = "";
  private boolean tooltipShown = false;

  private int selectedColor = 8100434;

  private int normalColor = 3300357;

  private boolean tooltipLeft = false;

  /**
   * Item index that has key focus. paint highlights it, and FIRE opens it.
   */
  private int keySelectedIndex = 0;
  /**
   * Set by selectItem. The next paint then redraws only the cards, without reloading items from
   * the model.
   */
  private boolean refreshRequested = false;
  /**
   * true once LEFT or RIGHT has moved focus to the menu row. While it is set, FIRE opens the
   * chosen menu entry instead of the focused card. UP or DOWN clears it.
   */
  private boolean keyHeld = false;
  private boolean menuActive = false;

  /**
   * The item font is the small plain system font and the title font is the large one. Both button
   * colors get the same value, so drawButton fills the same way whether or not it is highlighted.
   */
  public PredictionResultScreen(String title, GameNode navigator)
  {
    this.itemFont = Font.getFont(0, 0, 8);
    this.titleFont = Font.getFont(0, 0, 16);
    setFullScreenMode(true);
    this.title = title;
    this.navigator = navigator;
    this.selectedColor = 11974314;
    this.normalColor = 11974314;
  }

  /**
   * Keeps the given Vector itself as the item list. A full paint calls this with the model's
   * items.
   */
  public final void onResult(Vector items)
  {
    this.items = items;
  }

  public final void setModel(PredictionData model)
  {
    this.model = model;
    repaint();
  }

  /**
   * Draws one card at x = left, spanning listTop to listBottom. detail must not be null, because
   * getUnit and getSource are called on it without a check. SharedResource.getIndex is the load
   * state: 0 means no load is queued yet, and 1 means the image is either shown (selected) or
   * still on its way.
   */
  private void drawItem(Graphics gfx, int fontHeight, int left, boolean selected, NewsDetail detail, int index)
    throws IOException, Exception
  {
    // All cards share the list's height. Only left varies between the two columns.
    int height = this.listBottom - this.listTop;
    if (selected)
    {
      gfx.setColor(8100434);
      gfx.fillRoundRect(left, this.listTop, this.itemWidth, height, 8, 8);
    }
    else
    {
      gfx.setColor(3300357);
      gfx.fillRoundRect(left, this.listTop, this.itemWidth, height, 8, 8);
    }
    // These stay empty when detail is null.
    String value = "";
    String imagePath = "";
    String summary = "";
    if (detail != null)
    {
      value = detail.getValue();
      imagePath = new StringBuffer().append("64-79").append(detail.getSource()).toString();
      summary = detail.getSummary();
    }
    // The image sits below the summary line. For example, listTop 27 and fontHeight 14 give 27 +
    // 25 + 14 + 10 = 76.
    int imageY = this.listTop + 25;
    imageY += fontHeight + 10;
    String buttonLabel;
    // A unit of "Close", in any case, makes the button read "Closed"; anything else makes it read
    // "Predict".
    if (!"Close".equalsIgnoreCase(detail.getUnit())) buttonLabel = "Predict"; else
      buttonLabel = "Closed";
    gfx.setColor(15855847);
    int buttonWidth = UiStyles.boldStyle.stringWidth(buttonLabel) + 6;
    int buttonHeight = UiStyles.boldStyle.getHeight() + 4;
    // Centers the button in the card. For example, left 12, itemWidth 107 and buttonWidth 50 give
    // 12 + 53 - 25 = 40.
    int buttonX = left + this.itemWidth / 2 - buttonWidth / 2;
    int buttonY = this.listBottom - buttonHeight - 10;
    int count = this.items.size();
    String source = detail.getSource();
    // Keeps the source from the closing slash of the searched marker onward. The name therefore
    // starts with "/", which is the form Image.createImage takes for an application resource.
    String imageName = source.substring(source.indexOf("/2010/") + 5, source.length());
    SharedResource cached = SharedResource.getByName(imageName);
    // An image bundled with the application is tried first. On success the entry is marked as
    // loaded and shown; on failure the entry is reset to index 0, so the block below queues a
    // network load.
    if (cached.getImage() == null)
      try
      {
        Image image = Image.createImage(imageName);
        cached.setIndex(1);
        cached.setSelected(true);
        cached.setImage(image);
        cached.setOriginX(left);
        cached.setOriginY(imageY);
      }
      catch (Exception e)
      {
        cached.setIndex(0);
        cached.setSelected(false);
        cached.setImage(null);
        cached.setOriginX(0);
        cached.setOriginY(0);
      }
    // Index 0 means nothing is queued for this name yet.
    if (cached.getIndex() == 0)
    {
      String imageUrl = new StringBuffer().append("http://im.scores.example/").append(imagePath).toString();
      // The entry is marked before queueing, so later paints do not queue the same image again.
      cached.setIndex(1);
      cached.setOriginX(left + this.itemWidth / 2);
      cached.setOriginY(imageY);
      // A loader gets the URL only when the URL is at least four characters longer than its base.
      // Otherwise the loader is created with a null URL.
      if (imageUrl.length() >= "http://im.scores.example/".length() + 4)
      {
        // Starts a new batch: it closes the pending loaders once two are queued, or whenever the
        // view is at either end of the list. This keeps the pending set to about the visible pair.
        if (((this.pendingImages.size() > 0) && (this.imageBatchCount == 2)) || ((this.firstIndex == 0) || (this.firstIndex == count - 1)))
        {
          ImageLoader2.closeAll(this.pendingImages);
          this.pendingImages = new Vector();
          this.imageBatchCount = 0;
        }
        this.pendingImages.addElement(new ImageLoader2(imageUrl, this, imageName));
        this.imageBatchCount += 1;
        // At the second position or the one before the last, the batch count is pinned to 1 or 2.
        // This sets when the next reset happens.
        if (this.firstIndex == 1)
          this.imageBatchCount = 1;
        if (this.firstIndex ==  count - 2)
          this.imageBatchCount = 2;
      }
      else
      {
        if (((this.pendingImages.size() > 0) && (this.imageBatchCount == 2) && (this.firstIndex > 0)) || ((this.firstIndex == 0) || (this.firstIndex == count - 1) && (count % 2 == 0)))
        {
          ImageLoader2.closeAll(this.pendingImages);
          this.pendingImages = new Vector();
          this.imageBatchCount = 0;
        }
        this.pendingImages.addElement(new ImageLoader2(null, this, imageName));
        this.imageBatchCount += 1;
      }
    }
    else if (cached.isSelected())
    {
      Image loaded = cached.getImage();
      if (loaded != null)
      {
        loaded.getHeight();
        gfx.drawImage(loaded, left + this.itemWidth / 2 - loaded.getWidth() / 2, imageY, 0);
      }
    }
    else
    {
      if (((this.pendingImages.size() > 0) && (this.imageBatchCount == 2)) || ((this.firstIndex == 0) || (this.firstIndex == count - 1)))
      {
        ImageLoader2.closeAll(this.pendingImages);
        this.pendingImages = new Vector();
        this.imageBatchCount = 0;
      }
      this.imageBatchCount += 1;
      if (this.firstIndex == 1)
        this.imageBatchCount = 1;
      if (this.firstIndex ==  count - 2)
        this.imageBatchCount = 2;
    }
    // The summary goes near the top of the card. A rule sits 9 pixels above the button, and the
    // value sits above that rule, with white text on a highlighted card.
    if (selected)
    {
      imageY = this.listTop + 25;
      UiStyles.plainWhiteStyle.drawString(gfx, summary, left + this.itemWidth / 2 - UiStyles.plainWhiteStyle.stringWidth(summary) / 2, imageY);
      gfx.setColor(16777215);
      gfx.drawLine(left, buttonY - 9, left + this.itemWidth, buttonY - 9);
      UiStyles.plainWhiteStyle.drawString(gfx, value, left + this.itemWidth / 2 - UiStyles.plainWhiteStyle.stringWidth(value) / 2, buttonY - buttonHeight - 9);
    }
    else
    {
      imageY = this.listTop + 25;
      UiStyles.plainStyle.drawString(gfx, summary, left + this.itemWidth / 2 - UiStyles.plainStyle.stringWidth(summary) / 2, imageY);
      gfx.setColor(0);
      gfx.drawLine(left, buttonY - 9, left + this.itemWidth, buttonY - 9);
      UiStyles.plainStyle.drawString(gfx, value, left + this.itemWidth / 2 - UiStyles.plainStyle.stringWidth(value) / 2, buttonY - buttonHeight - 9);
    }
    if (selected)
      gfx.setColor(8100434);
    else
      gfx.setColor(3300357);
    // A frame in the card's color, a filled face, and a light top-left bevel around the label.
    gfx.drawRect(buttonX - 3, buttonY - 3, buttonWidth + 6, buttonHeight + 6);
    gfx.setColor(11974314);
    gfx.fillRect(buttonX - 2, buttonY - 2, buttonWidth + 4, buttonHeight + 4);
    gfx.setColor(13421772);
    gfx.drawLine(buttonX - 1, buttonY - 1, buttonX + buttonWidth, buttonY - 1);
    gfx.drawLine(buttonX - 1, buttonY - 1, buttonX - 1, buttonY + buttonHeight);
    UiStyles.boldStyle.drawString(gfx, buttonLabel, buttonX + 4, buttonY + 2);
  }

  public final void paint(Graphics g)
  {
    this.graphics = g;
    try
    {
      // After navigation starts, nothing but the wait indicator is drawn.
      if (this.busy)
      {
        WaitIndicator.drawWaitIcon(this.graphics, this.screenWidth, this.screenHeight);
        return;
      }
      int titleHeight = 0;
      titleHeight = this.titleFont.getHeight() + 6;
      // Sizes are read on every paint, so the layout follows the current canvas.
      this.screenHeight = getHeight();
      this.screenWidth = getWidth();
      // Leaves room for the 65-pixel bottom band plus padding. For example, a 320-pixel screen
      // gives listBottom 320 - 70 = 250.
      this.listBottom = (this.screenHeight - (65 + this.bottomPadding));
      this.listTop = (titleHeight + 5);
      int listHeight = this.listBottom - this.listTop;
      // Two cards fit in half-width columns 3 pixels apart from x = 12. On a 240-pixel screen
      // itemWidth is 107, and the right card ends at 12 + 107 + 3 + 107 = 229.
      this.itemWidth = (this.screenWidth / 2 - 13);
      if (!this.backgroundCached)
      {
        Image panel = Image.createImage(this.itemWidth, listHeight);
        Graphics panelGraphics = panel.getGraphics();
        panelGraphics.setColor(16711884);
        panelGraphics.fillRect(0, 0, this.itemWidth, listHeight);
        panelGraphics.setColor(3355443);
        panelGraphics.fillRoundRect(0, 0, this.itemWidth, listHeight, 12, 12);
        int[] pixels = new int[this.itemWidth * listHeight];
        panel.getRGB(pixels, 0, this.itemWidth, 0, 0, this.itemWidth, listHeight);
        for (int i = 0; i < pixels.length; i++)
          if ((pixels[i] & 0xFFFFFF) == 16711884)
            pixels[i] = 0;
        Image.createRGBImage(pixels, this.itemWidth, listHeight, false);
        // Title bar across the full width, with the title text in the title font.
        this.graphics.setFont(this.titleFont);
        this.graphics.setColor(3560979);
        this.graphics.fillRect(0, 0, this.screenWidth, titleHeight);
        this.graphics.setColor(16777215);
        this.graphics.drawString(this.title, 3, 3, 0);
        // Bottom band image, scaled to 65 pixels high and the screen width, with the menu icons
        // drawn over it.
        Image image = Image.createImage("/lowerbk.jpg");
        image = UiStyles.scaleImage(image, 65, this.screenWidth);
        this.graphics.drawImage(image, 0, this.screenHeight - 65, 0);
        drawMenu();
      }
      // Partial redraw requested by selectItem. It keeps the current items and returns before the
      // model-driven redraw.
      if (this.refreshRequested)
      {
        this.visibleIndices = null;
        this.visibleIndices = new Vector();
        this.backgroundCached = true;
        int slot = 0;
        int count = this.items.size();
        // When the first item is leftmost, slot 1 places it alone in the right column. Clamping
        // past the end puts the last item in the left column.
        if (this.firstIndex <= 0)
        {
          this.firstIndex = 0;
          slot = 1;
        }
        if (this.firstIndex >= count)
        {
          this.firstIndex = (count - 1);
          slot = 0;
        }
        Image background = ImageCache.loadImage("bgimg");
        this.graphics.drawImage(background, 0, titleHeight, 0);
        // Works out how many cards to draw. With 5 items, firstIndex 0 gives 2, then 1 below, so
        // one card on the right; firstIndex 1 gives cards 1 and 2; firstIndex 4 gives 5 - 4 = 1
        // card on the left. With exactly 2 items both cards are shown from slot 0.
        if (this.firstIndex + 2 < count)
        {
          if (count >= 2)
            count = 2;
        }
        else
          count -= this.firstIndex;
        if ((count == 2) && (count == this.items.size()))
          slot = 0;
        else if ((this.firstIndex == 0) && (count > 1))
          count--;
        this.listLeft = (slot * this.itemWidth + slot * 3 + this.itemMargin);
        for (int i = this.firstIndex; i < this.firstIndex + count; i++)
        {
          this.graphics.setFont(this.itemFont);
          int fontHeight = this.itemFont.getHeight();
          int left = slot * this.itemWidth + slot * 3 + this.itemMargin;
          if (left == 0)
            left = this.itemMargin;
          this.listRight = (left + this.itemWidth);
          NewsDetail detail = (NewsDetail)this.items.elementAt(i);
          System.out.println(new StringBuffer().append(" keySelectedIndex==i :").append(this.keySelectedIndex).append("==").append(i).toString());
          // The focused card is highlighted only while focus is not on the menu row.
          if ((this.keySelectedIndex == i) && (!this.keyHeld))
            drawItem(this.graphics, fontHeight, left, true, detail, i);
          else
            drawItem(this.graphics, fontHeight, left, false, detail, i);
          slot++;
          this.visibleIndices.addElement(new Integer(i));
        }
        // The edge arrows appear only with more than two items. The left-pointing triangle is
        // drawn while firstIndex < total - 1, and the right-pointing one while firstIndex > 0.
        if ((this.items != null) && (this.items.size() > 2))
        {
          int total = this.items.size();
          if (this.firstIndex < total - 1)
          {
            int arrowY = this.listTop + (this.listBottom - this.listTop) / 2 - 4;
            this.graphics.setColor(0);
            this.graphics.fillTriangle(9, arrowY - 3, 1, arrowY + 4 + 1, 9, arrowY + 8 + 5);
          }
          if (this.firstIndex > 0)
          {
            int arrowX = this.screenWidth - 1;
            int arrowY = this.listTop + (this.listBottom - this.listTop) / 2 - 4;
            this.graphics.setColor(0);
            this.graphics.fillTriangle(arrowX - 8, arrowY - 3, arrowX, arrowY + 4 + 1, arrowX - 8, arrowY + 8 + 5);
          }
        }
        // Clearing the flag here makes the next plain repaint do a full redraw again.
        this.refreshRequested = false;
        return;
      }
      // Consumes one skip requested by drawButton or by a menu press or release.
      if (!this.repaintPending)
      {
        this.repaintPending = true;
        return;
      }
      // Full redraw from the model, with the same layout rules as the partial branch and
      // scrollAnchor kept within 0..count-1.
      if (this.model != null)
      {
        this.visibleIndices = null;
        this.visibleIndices = new Vector();
        onResult(this.model.getItems());
        this.backgroundCached = true;
        int slot = 0;
        int count = this.items.size();
        if (this.firstIndex <= 0)
        {
          this.firstIndex = 0;
          slot = 1;
          this.scrollAnchor = 0;
        }
        if (this.firstIndex >= count)
        {
          this.firstIndex = (count - 1);
          slot = 0;
          this.scrollAnchor = this.firstIndex;
        }
        if (this.scrollAnchor >= count)
          this.scrollAnchor = (count - 1);
        Image background = ImageCache.loadImage("bgimg");
        this.graphics.drawImage(background, 0, titleHeight, 0);
        int left = 0;
        if (this.firstIndex + 2 < count)
        {
          if (count >= 2)
            count = 2;
        }
        else
          count -= this.firstIndex;
        if ((count == 2) && (count == this.items.size()))
          slot = 0;
        else if ((this.firstIndex == 0) && (count > 1))
          count--;
        this.listLeft = (slot * this.itemWidth + slot * 3 + this.itemMargin);
        for (int i = this.firstIndex; i < this.firstIndex + count; i++)
        {
          this.graphics.setFont(this.itemFont);
          int fontHeight = this.itemFont.getHeight();
          left = slot * this.itemWidth + slot * 3 + this.itemMargin;
          if (left == 0)
            left = this.itemMargin;
          boolean selected = false;
          // Unlike the partial branch, this highlights the focused card even when focus is on the
          // menu row.
          if (i == this.keySelectedIndex)
            selected = true;
          NewsDetail detail = (NewsDetail)this.items.elementAt(i);
          drawItem(this.graphics, fontHeight, left, selected, detail, i);
          slot++;
          this.visibleIndices.addElement(new Integer(i));
        }
        // listRight comes from the last card drawn, so pointer hits cover every drawn column.
        this.listRight = (left + this.itemWidth);
        if ((this.items != null) && (this.items.size() > 2))
        {
          int total = this.items.size();
          if (this.firstIndex < total - 1)
          {
            int arrowY = this.listTop + (this.listBottom - this.listTop) / 2 - 4;
            this.graphics.setColor(0);
            this.graphics.fillTriangle(9, arrowY - 3, 1, arrowY + 4 + 1, 9, arrowY + 8 + 5);
          }
          if (this.firstIndex > 0)
          {
            int arrowX = this.screenWidth - 1;
            int arrowY = this.listTop + (this.listBottom - this.listTop) / 2 - 4;
            this.graphics.setColor(0);
            this.graphics.fillTriangle(arrowX - 8, arrowY - 3, arrowX, arrowY + 4 + 1, arrowX - 8, arrowY + 8 + 5);
          }
        }
      }
      else
      {
        // With no model yet, the background and the wait indicator are drawn.
        Image background = ImageCache.loadImage("bgimg");
        this.graphics.drawImage(background, 0, titleHeight, 0);
        WaitIndicator.drawWaitIcon(this.graphics, this.screenWidth, this.screenHeight);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Draws the four menu icons at a pitch of menuIconWidth + 2 from x = 2. With no icon chosen, it
   * draws all four and measures the width; otherwise it redraws only the chosen icon. That
   * measurement has to happen first, since the pitch is 0 before it. With 50-pixel icons, icon 2
   * sits at 2 + 2 * 52 = 106.
   */
  private void drawMenu()
    throws IOException, Exception
  {
    // The icons sit 55 pixels above the bottom, inside the 65-pixel band.
    this.menuY = (this.screenHeight - 55);
    this.menuX = 2;
    this.menuBottom = (this.menuY + this.menuHeight);
    if (this.menuItems == null)
    {
      this.menuItems = new Vector();
      this.menuItems.addElement("homes");
      this.menuItems.addElement("news");
      this.menuItems.addElement("my point");
      this.menuItems.addElement("more");
    }
    if (this.selectedMenu == -1)
    {
      this.menuIconWidth = ImageCache.loadIcon("homes", false).getWidth();
      this.graphics.drawImage(ImageCache.loadIcon("homes", false), 2, this.menuY, 0);
      int x = this.menuX + this.menuIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("news", false), x, this.menuY, 0);
      x += this.menuIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("my point", false), x, this.menuY, 0);
      x += this.menuIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("more", false), x, this.menuY, 0);
      // The hit area ends menuItemSpacing past the last icon's x. With 50-pixel icons that is 158
      // + 50 = 208.
      this.menuRight = (x + this.menuItemSpacing);
    }
    else if (this.selectedMenu == 0)
    {
      this.graphics.drawImage(ImageCache.loadIcon("homes", this.menuPressed), 2, this.menuY, 0);
    }
    else if (this.selectedMenu == 1)
    {
      int x = this.menuX + this.menuIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("news", this.menuPressed), x, this.menuY, 0);
    }
    else if (this.selectedMenu == 2)
    {
      int x = this.menuX;
      for (int n = 0; n < 2; n++)
        x += this.menuIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("my point", this.menuPressed), x, this.menuY, 0);
    }
    else if (this.selectedMenu == 3)
    {
      int x = this.menuX;
      for (int n = 0; n < 3; n++)
        x += this.menuIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("more", this.menuPressed), x, this.menuY, 0);
    }
  }

  /**
   * Key codes -8 and -19 leave the screen. The wait indicator is shown first, then the screen
   * navigates to navigator, or to "homes" when navigator is null.
   */
  protected final void keyPressed(int keyCode)
  {
    if ((keyCode == -8) || (keyCode == -19))
    {
      this.busy = true;
      repaint();
      Predict2Win.resetRange(10800);
      if (this.navigator == null)
        Navigator.openMenuCommand("homes");
      else
        Navigator.openItem(this.navigator);
    }
  }

  protected final void keyReleased(int keyCode)
  {
    // Actions are mapped with getGameAction, so the handler works the same whichever physical key
    // a device uses for the game actions.
    int action = getGameAction(keyCode);
    if (action == Canvas.FIRE)
    {
      if (!this.keyHeld)
      {
        // With focus on the cards, FIRE opens the focused item unless its unit is "Close".
        NewsDetail detail = (NewsDetail)this.items.elementAt(this.keySelectedIndex);
        if (!"Close".equalsIgnoreCase(detail.getUnit()))
        {
          this.busy = true;
          repaint();
          Predict2Win.resetRange(10800);
          Navigator.openPrediction(detail, this.model, this.title, this.navigator);
        }
      }
      else
      {
        // With no icon chosen (-1 or -2) there is nothing to open. The menu list is dropped after
        // opening so drawMenu rebuilds it.
        if (this.selectedMenu < 0)
          return;
        this.busy = true;
        repaint();
        Predict2Win.resetRange(10800);
        Navigator.openMenuCommand((String)this.menuItems.elementAt(this.selectedMenu));
        this.menuItems.removeAllElements();
        this.menuItems = null;
      }
    }
    else if ((action == Canvas.LEFT) || (action == Canvas.RIGHT))
    {
      // LEFT and RIGHT move focus to the menu row. keyHeld is set first, and the focused card is
      // then redrawn unhighlighted.
      this.keyHeld = true;
      int offset;
      int slot;
      int left = 0;
      offset = this.keySelectedIndex - this.firstIndex;
      System.out.println(new StringBuffer().append(" j :: ").append(this.firstIndex).append("------ keySelectedIndex : ").append(this.keySelectedIndex).toString());
      NewsDetail detail = (NewsDetail)this.items.elementAt(offset);
      try
      {
        // The column used for the card follows paint's layout: a lone first item is in slot 1, a
        // lone last item is in slot 0, and otherwise the column is its position after firstIndex.
        if (this.items.size() < 3)
        {
          left = offset * this.itemWidth + offset * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, false, detail, this.keySelectedIndex);
        }
        else if ((this.visibleIndices.size() == 1) && (this.firstIndex == 0))
        {
          slot = 1;
          left = slot * this.itemWidth + slot * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, false, detail, this.keySelectedIndex);
        }
        else if ((this.visibleIndices.size() == 1) && (this.firstIndex == this.items.size() - 1))
        {
          slot = 0;
          left = slot * this.itemWidth + slot * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, false, detail, this.keySelectedIndex);
        }
        else
        {
          left = offset * this.itemWidth + offset * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, false, detail, this.keySelectedIndex);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (this.keySelectedIndex != -2)
      {
        if (!this.keyHeld)
        {
          if ((this.selectedMenu < 3) && (action == Canvas.RIGHT))
            this.selectedMenu -= 1;
          else if ((this.selectedMenu > 0) && (action == Canvas.LEFT))
            this.selectedMenu += 1;
        }
        // selectedMenu never goes below -1 here, so drawMenu's all-icons case still applies.
        if (this.selectedMenu < 0)
          this.selectedMenu = -1;
        this.keyHeld = true;
        repaint();
      }
      // The current icon is redrawn plain, then the choice moves one step within 0..3 and the new
      // icon is drawn pressed. For example, -1 with RIGHT becomes 0, while 3 with RIGHT stays at
      // 3.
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
      if ((this.selectedMenu < 3) && (action == Canvas.RIGHT))
        this.selectedMenu += 1;
      else if ((this.selectedMenu > 0) && (action == Canvas.LEFT))
        this.selectedMenu -= 1;
      else
        this.menuActive = false;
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
    else if ((action == Canvas.UP) || (action == Canvas.DOWN))
    {
      // UP and DOWN first redraw the focused card highlighted.
      int offset;
      int slot;
      int left = 0;
      offset = this.keySelectedIndex - this.firstIndex;
      NewsDetail detail = (NewsDetail)this.items.elementAt(offset);
      try
      {
        System.out.println(new StringBuffer().append(" j : ").append(this.firstIndex).append("------ keySelectedIndex : ").append(this.keySelectedIndex).toString());
        if (this.items.size() < 3)
        {
          left = offset * this.itemWidth + offset * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, true, detail, this.keySelectedIndex);
        }
        else if ((this.visibleIndices.size() == 1) && (this.firstIndex == 0))
        {
          slot = 1;
          left = slot * this.itemWidth + slot * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, true, detail, this.keySelectedIndex);
        }
        else if ((this.visibleIndices.size() == 1) && (this.firstIndex == this.items.size() - 1))
        {
          slot = 0;
          left = slot * this.itemWidth + slot * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, true, detail, this.keySelectedIndex);
        }
        else
        {
          left = offset * this.itemWidth + offset * 3 + this.itemMargin;
          drawItem(this.graphics, this.itemFont.getHeight(), left, true, detail, this.keySelectedIndex);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Coming back from the menu row, this only clears keyHeld and redraws the menu icon plain.
      // The card focus stays where it was.
      if (this.keyHeld)
      {
        this.keyHeld = false;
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
        this.keyHeld = false;
        // The same visible-count rule as paint. For example, firstIndex 0 with 5 items gives 2 and
        // then 1, so the window passed on is [0, 1).
        int count = this.items.size();
        if (this.firstIndex + 2 < count)
        {
          if (count >= 2)
            count = 2;
        }
        else
          count -= this.firstIndex;
        if ((this.firstIndex <= 0) && (count == 2))
          count--;
        // UP passes direction 1 and DOWN passes 0, together with the focused index, the visible
        // window and the item total.
        if (action == Canvas.UP)
          FeedParser.moveCursor(this, 1, this.keySelectedIndex, this.firstIndex, this.firstIndex + count, this.items.size(), 2);
        else if (action == Canvas.DOWN)
          FeedParser.moveCursor(this, 0, this.keySelectedIndex, this.firstIndex, this.firstIndex + count, this.items.size(), 2);
      }
    }
  }

  /**
   * Redraws a card button in place. The frame uses whatever color is current. A released button
   * gets a light bevel and bold text; a pressed one gets a black bevel and white bold text.
   * repaintPending is cleared so the repaint that follows does not paint over it.
   */
  private void drawButton(String label, int x, int y, int width, int height, boolean highlighted, boolean released)
  {
    this.graphics.drawRect(x - 3, y - 3, width + 6, height + 6);

    if (highlighted)
      this.graphics.setColor(this.selectedColor);
    else
      this.graphics.setColor(this.normalColor);
    this.graphics.fillRect(x - 2, y - 2, width + 4, height + 4);

    if (released)
      this.graphics.setColor(13421772);
    else
      this.graphics.setColor(0);
    this.graphics.drawLine(x - 1, y - 1, x + width, y - 1);
    this.graphics.drawLine(x - 1, y - 1, x - 1, y + height);

    if (released)
      UiStyles.boldStyle.drawString(this.graphics, label, x + 4, y + 2);
    else
      UiStyles.boldWhiteStyle.drawString(this.graphics, label, x + 4, y + 2);
    this.repaintPending = false;
    repaint();
  }

  public final void pointerPressed(int x, int y)
  {
    this.pointerX = x;
    this.pointerY = y;
    this.dragging = false;

    // A press inside the cards area finds its column from the press x. For example, listLeft 12,
    // itemWidth 107 and x 150 give 138 / 110 = 1.
    if ((this.listTop <= this.pointerY) && (this.listLeft <= this.pointerX) && (this.listBottom >= this.pointerY) && (this.listRight >= this.pointerX))
    {
      int column = (this.pointerX - this.listLeft) / (this.itemWidth + 3);
      String label;
      if (!"Close".equalsIgnoreCase(((NewsDetail)this.items.elementAt(((Integer)this.visibleIndices.elementAt(column)).intValue())).getUnit()))
        label = "Predict";
      else
        label = "Closed";
      this.tooltipText = label;

      int buttonWidth = UiStyles.boldStyle.stringWidth(label) + 6;
      int buttonHeight = UiStyles.boldStyle.getHeight() + 4;
      // The button's x is recomputed for the column that was hit: a lone first card is in the
      // right column, a lone last card stays left, and otherwise the right column is used when x
      // lies past the first card.
      int buttonX = this.itemMargin + this.itemWidth / 2 - buttonWidth / 2;

      this.tooltipLeft = false;
      if ((this.firstIndex == 0) && (this.visibleIndices.size() == 1))
        buttonX = this.itemWidth + 3 + this.itemMargin + this.itemWidth / 2 - buttonWidth / 2;
      else if ((this.firstIndex == this.items.size() - 1) && (this.visibleIndices.size() == 1));
        // a lone last item keeps the left position
      else if (x > this.itemWidth + this.itemMargin)
      {
        buttonX = this.itemWidth + 3 + this.itemMargin + this.itemWidth / 2 - buttonWidth / 2;
        this.tooltipLeft = true;
      }
      this.tooltipX = buttonX;

      int buttonY = this.listBottom - buttonHeight - 10;
      // Any press above the bottom of the button's text line draws the button pressed. With a
      // single card, the highlight flag is flipped.
      if (y < buttonY + UiStyles.boldStyle.getHeight())
      {
        if (this.visibleIndices.size() == 1)
          this.tooltipLeft = (!this.tooltipLeft);
        this.tooltipShown = true;
        drawButton(label, buttonX, buttonY, buttonWidth, buttonHeight, this.tooltipLeft, false);
      }
    }
    if ((this.menuY <= this.pointerY) && (this.menuX <= this.pointerX) && (this.menuBottom >= this.pointerY) && (this.menuRight >= this.pointerX))
    {
      // The column is (x - menuX) / (menuIconWidth + 2). For example, x = 110 gives (110 - 2) / 52
      // = 2.
      this.selectedMenu = ((this.pointerX - this.menuX) / (this.menuIconWidth + 2));
      this.menuPressed = true;
      try
      {
        drawMenu();
        this.repaintPending = false;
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
  }

  public final void pointerDragged(int x, int y)
  {
    this.dragging = true;
  }

  public final void pointerReleased(int x, int y)
  {
    // The button drawn pressed at press time is redrawn released in the same place, with the
    // opposite highlight flag.
    if (this.tooltipShown)
    {
      String label = this.tooltipText;
      int buttonWidth = UiStyles.boldStyle.stringWidth(label) + 6;
      int buttonHeight = UiStyles.boldStyle.getHeight() + 4;
      int buttonX = this.tooltipX;
      int buttonY = this.listBottom - buttonHeight - 10;
      this.tooltipShown = false;
      drawButton(label, buttonX, buttonY, buttonWidth, buttonHeight, !this.tooltipLeft, true);
    }
    // The pressed icon is redrawn plain. selectedMenu becomes -2, so a later FIRE on the menu row
    // opens nothing.
    if (this.selectedMenu >= 0)
    {
      this.menuPressed = false;
      try
      {
        drawMenu();
        this.repaintPending = false;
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
      this.selectedMenu = -2;
    }
    // A tap without a drag acts on release. A menu hit divides by the icon pitch as the press
    // does. A card hit opens the prediction unless the unit is "Close".
    if (!this.dragging)
    {
      this.pointerX = x;
      this.pointerY = y;
      int index;
      if ((this.menuY <= this.pointerY) && (this.menuX <= this.pointerX) && (this.menuBottom >= this.pointerY) && (this.menuRight >= this.pointerX))
      {
        index = (this.pointerX - this.menuX) / (this.menuIconWidth + 2);
        this.busy = true;
        repaint();
        Predict2Win.resetRange(10800);
        Navigator.openMenuCommand((String)this.menuItems.elementAt(index));
        this.menuItems.removeAllElements();
        this.menuItems = null;
      }
      else if ((this.listTop <= this.pointerY) && (this.listLeft <= this.pointerX) && (this.listBottom >= this.pointerY) && (this.listRight >= this.pointerX))
      {
        index = (this.pointerX - this.listLeft) / (this.itemWidth + 3);
        NewsDetail detail = (NewsDetail)this.items.elementAt(((Integer)this.visibleIndices.elementAt(index)).intValue());
        if (!"Close".equalsIgnoreCase(detail.getUnit()))
        {
          this.busy = true;
          repaint();
          Predict2Win.resetRange(10800);
          Navigator.openPrediction(detail, this.model, this.title, this.navigator);
        }
      }
    }
    else if ((this.dragging) && (this.items != null) && (this.items.size() != 2))
    {
      this.repaintPending = true;
      int delta = this.pointerX - x;
      if (this.scrollByDrag)
      {
        if (delta >= 0)
        {
          this.firstIndex += 1;
          this.scrollAnchor = (this.firstIndex + 1);
          if (this.scrollSteps == 0)
          {
            this.scrollSteps += 2;
          }
          else if (this.scrollSteps < this.items.size() - 1)
          {
            this.scrollSteps += 1;
          }
        }
        else
        {
          this.firstIndex -= 1;
          this.scrollAnchor = (this.firstIndex + 1);
          if (this.scrollSteps == 3)
          {
            this.scrollSteps -= 2;
          }
          this.scrollSteps -= 1;
        }
        repaint();
      }
    }
    // Clears the press state, so the next gesture starts fresh.
    this.dragging = false;
    this.pointerX = -1;
    this.pointerY = -1;
  }

  /**
   * The chrome is drawn only while backgroundCached is false, so this redraws it at the new size.
   */
  public final void sizeChanged(int width, int height)
  {
    this.backgroundCached = false;
    repaint();
  }

  public final void onError(Exception e) {
  }

  public final void onParsed(String text) {
  }

  /**
   * Stores the image for the entry with that id only if a load is still marked. It repaints in
   * either case.
   */
  public final void onImage(Image image, int id) {
    SharedResource cached = null;
    cached = SharedResource.getById(id);
    if (cached.getIndex() != 0)
    {
      cached.setImage(image);
      cached.setSelected(true);
    }
    repaint();
  }

  /**
   * A null image resets the entry to index 0, so the next drawItem queues the load again. The name
   * "NoImage" is never stored.
   */
  public final void onImageNamed(Image image, String name) {
    SharedResource cached = null;
    cached = SharedResource.getByName(name);
    if ((cached.getIndex() != 0) && (!name.equals("NoImage")))
    {
      if (image == null)
      {
        cached.setIndex(0);
        cached.setOriginX(0);
        cached.setOriginY(0);
        return;
      }
      cached.setImage(image);
      cached.setSelected(true);
      repaint();
    }
  }

  public final void onRowsLoaded(String[][] table) {
  }

  /**
   * Sets the key focus and the leftmost index, treating a negative first as 0. The repaint that
   * follows takes the partial-redraw path.
   */
  public final void selectItem(int selectedIndex, int first)
  {
    this.keySelectedIndex = selectedIndex;
    if (first < 0) {
      this.firstIndex = 0;
    } else {
      this.firstIndex = first;
    }

    if (this.firstIndex < 0) {
      this.firstIndex = 0;
    }

    this.refreshRequested = true;
    repaint();
  }
}
