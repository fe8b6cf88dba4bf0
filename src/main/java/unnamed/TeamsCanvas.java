/*
 * Draws a full-screen, paged list of teams, three rows per page, under a header bar and above a
 * footer that holds four tab icons. onResult supplies the teams as the choices of the first
 * Fixture. Each row's logo comes from a bundled resource or a queued ImageLoader2 fetch, whose
 * callbacks store the image in SharedResource and repaint. paint picks one state per frame from
 * detailShown, teamsLoaded, scrollRequested and scrollDirection. The key and pointer handlers
 * reuse the layout fields and Graphics that paint last stored, so they rely on at least one paint
 * having run.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This class displays the teams.

public final class TeamsCanvas extends Canvas implements ResultListener, Callback, KeySelectListener {
  /**
   * Last pointer position; both return to -1 at the end of pointerReleased.
   */
  private int pointerX = -1;
  private int pointerY = -1;
  /**
   * Set by pointerDragged and cleared on press; a release after a drag only repaints instead of
   * opening a tab or a row.
   */
  private boolean dragged = false;
  /**
   * 0 after the finger moves down (previous page), 1 after it moves up (next page), and -1 once
   * paint has used it.
   */
  private int scrollDirection = -1;
  /**
   * Index in teams of the page's top row; the drag branches of paint move it in steps of 3.
   */
  private int firstVisibleIndex = 0;
  /**
   * Set while the first page is painted; it bounds forward paging and the keyboard cursor.
   */
  private int teamCount = 0;
  /**
   * The header and footer are drawn only while this is false; sizeChanged clears it again.
   */
  private boolean layoutDone = false;

  /**
   * MIDP size constants: 16 is the large size, 0 the medium one; the header bar is the large
   * font's height plus 6.
   */
  private Font headerFont = Font.getFont(0, 0, 16);
  private Font itemFont = Font.getFont(0, 0, 0);
  
  private int pageStart, tabBarTop, tabLeft, tabBarBottom, tabsRight, tabWidth,
  tabBarHeight, listTop, listLeft, listBottom, listRight, rowWidth, rowHeight, padding, rowGap,
  screenHeight, screenWidth, listStartY, fetchBatchCount, tabIconWidth, selectedTab,
  selectedIndex;

  /**
   * teams holds Choice items and is null until onResult and again after clearTeams. tabNames is
   * built lazily by drawTabs, and its position matches the tab index used for hit testing.
   */
  private Vector teams, visibleIndexes, pendingFetches, tabNames;
  /**
   * Once detailShown is set, paint draws only the detail or wait screen.
   */
  private boolean teamsLoaded, detailShown, tabPressed, scrollRequested, tabFocused, tabHeld;

  /**
   * Name of the tab opened by a tap; "more" makes the detail screen draw the home grid's icon
   * image.
   */
  private String pendingTab;
  /**
   * The Graphics from the last paint, which the key and pointer handlers also draw with; null
   * until the first paint.
   */
  private Graphics graphics;

  public TeamsCanvas() {
    Font.getFont(0, 0, 8);
    pageStart = 0;
    graphics = null;
    tabBarTop = 0;
    tabLeft = 0;
    tabBarBottom = 0;
    tabsRight = 0;
    tabNames = null;
    tabWidth = 50;
    tabBarHeight = 50;
    listTop = 0;
    listLeft = 0;
    listBottom = 0;
    listRight = 0;
    rowWidth = 0;
    rowHeight = 0;
    padding = 5;
    rowGap = 3;
    teams = null;
    visibleIndexes = null;
    teamsLoaded = false;
    screenHeight = 0;
    screenWidth = 0;
    detailShown = false;
    listStartY = 0;
    pendingFetches = new Vector();
    fetchBatchCount = 0;
    tabIconWidth = 0;
    // -1 means no tab is chosen; drawTabs then draws all four icons unpressed.
    selectedTab = -1;
    tabPressed = false;
    pendingTab = "";
    selectedIndex = 0;
    scrollRequested = false;
    tabFocused = false;
    tabHeld = false;
    setFullScreenMode(true);
  }

  /**
   * Null or empty results are ignored. teamsLoaded is left as it is, so a canvas that has not yet
   * drawn a page draws the first page on the next paint.
   */
  public final void onResult(Vector vector) {
    if (vector == null || vector.size() <= 0) {
      return;
    }
    teams = ((Fixture) vector.elementAt(0)).getChoices();
    repaint();
  }

  /**
   * Scales the footer background with UiStyles.scaleImage to the given width and draws it at y,
   * then draws the tab icons over it. A missing resource throws an IOException to the caller.
   */
  private void drawFooter(Graphics graphics, int x, int y, int width, int height) throws IOException {
    graphics.drawImage(UiStyles.scaleImage(Image.createImage("/lowerbk.jpg"), 65, width), 0, y, 0);
    drawTabs();
  }

  /**
   * Fills the row in the selected or normal colour, draws the logo if one is ready, and draws the
   * name after it, shortened to fit the row.
   */
  private void drawTeamRow(Graphics graphics, int y, boolean selected, Choice team, int index) throws IOException {
    if (selected) {
      graphics.setColor(8100434);
    } else {
      graphics.setColor(3300357);
    }
    graphics.fillRoundRect(listLeft, y, rowWidth, rowHeight, 8, 8);
    graphics.setColor(16777215);
    String name = team.getValue();
    String imagePath = team.getDetail();
    int logoWidth = 50;
    int centerY = y + rowHeight / 2;
    int imageX = listLeft + padding;
    // Entries are keyed by the row's detail path. Index 0 means nothing is loaded or requested
    // yet; a non-zero index means the image is loaded or a fetch is under way.
    SharedResource cached = SharedResource.getByName(imagePath);
    // bundled resource: the part of the path after the year folder
    String resourcePath = imagePath.substring(Math.min(imagePath.indexOf("/2010/") + 5, imagePath.length()), imagePath.length());
    // A bundled image is tried only while nothing is cached or requested for this path. On
    // failure the entry is reset to index 0, so a network fetch is queued below.
    if (cached.getImage() == null && cached.getIndex() == 0) {
      try {
        Image image = Image.createImage(resourcePath);
        cached.setIndex(1);
        cached.setSelected(true);
        cached.setImage(image);
        cached.setOriginX(imageX);
        cached.setOriginY(centerY);
      } catch (Exception e) {
        e.printStackTrace();
        cached.setIndex(0);
        cached.setSelected(false);
        cached.setImage(null);
        cached.setOriginX(0);
        cached.setOriginY(0);
      }
    }

    // The logo is drawn only once it is usable. While a fetch is pending, the text keeps the
    // default 50-pixel logo gap.
    if (cached.index != 0) {
      Image image;
      if (cached.isSelected() && (image = cached.getImage()) != null) {
        int imageY = y + rowHeight / 2 - image.getHeight() / 2;
        logoWidth = image.getWidth();
        graphics.drawImage(image, imageX, imageY, 0);
      }
    } else {
      String url = (new StringBuffer("http://im.imagehost.example/")).append(imagePath).toString();
      // The index is set before queuing, so later repaints of the same row queue no second fetch.
      cached.setIndex(1);
      cached.setOriginX(imageX);
      cached.setOriginY(centerY);
      // A path shorter than four characters gives the loader a null URL, with the path as its
      // name.
      if (url.length() < "http://im.imagehost.example/".length() + 4) {
        // Loaders are grouped in threes. When a fourth fetch is queued, the three pending ones are
        // passed to ImageLoader2.closeAll and a new batch starts.
        if (pendingFetches.size() > 0 && fetchBatchCount == 3) {
          ImageLoader2.closeAll(pendingFetches);
          pendingFetches = new Vector();
          fetchBatchCount = 0;
        }

        pendingFetches.addElement(new ImageLoader2((String) null, this, imagePath));
        ++fetchBatchCount;
      } else {
        if (pendingFetches.size() > 0 && fetchBatchCount == 3) {
          ImageLoader2.closeAll(pendingFetches);
          pendingFetches = new Vector();
          fetchBatchCount = 0;
        }

        pendingFetches.addElement(new ImageLoader2(url, this, imagePath));
        ++fetchBatchCount;
      }
    }

    // The name starts one padding after the logo. The space it may use runs to listRight minus 5.
    int textX = imageX + logoWidth + padding;
    int textWidth = this.itemFont.stringWidth(name);
    String shortened = "";
    // Characters are added until the buffer holds more than ten and is too wide. It is then cut at
    // UiStyles.cutIndex and ends in "....".
    if (textWidth > listRight - (textX + 5)) {
      StringBuffer buffer = new StringBuffer();
      int pos = 0;

      while (pos < name.length()) {
        buffer.append(name.charAt(pos));
        if (buffer.length() > 10 && this.itemFont.stringWidth(buffer.toString()) > listRight - (textX + 5)) {
          if (buffer.toString().lastIndexOf(32) != -1) {
            buffer.length();
            buffer.toString().lastIndexOf(32);
          }

          shortened = (new StringBuffer(String.valueOf(buffer.toString().substring(0, UiStyles.cutIndex(buffer)))))
              .append("....").toString();
          break;
        }

        ++pos;
      }
      name = shortened;
    }

    // The text is centred vertically using the height of the bold white style.
    int textY = y + rowHeight / 2 - UiStyles.boldWhiteStyle.getHeight() / 2;
    UiStyles.boldWhiteStyle.drawString(graphics, name, textX, textY);
  }

  public final void paint(Graphics graphics) {
    this.graphics = graphics;

    try {
      // Example: a 20-pixel header font gives a header of 26, so with rowGap 3 listTop is 29.
      int headerHeight = this.headerFont.getHeight() + 6;
      screenHeight = this.getHeight();
      screenWidth = this.getWidth();
      listBottom = screenHeight - (65 + rowGap);
      listTop = headerHeight + rowGap;
      listLeft = padding;
      listRight = screenWidth - padding;
      // Three rows share the height left after the 65-pixel footer and the 50-pixel tab bar.
      // Example: (320 - 65 - 50) / 3 = 68.
      rowHeight = (screenHeight - 65 - tabBarHeight) / 3;
      rowWidth = screenWidth - 10;
      visibleIndexes = null;
      this.visibleIndexes = new Vector();
      if (!layoutDone) {
        // row background image; built but not kept
        int width = rowWidth;
        int height = rowHeight;
        Image rowImage = Image.createImage(width, height);
        Graphics rowGraphics = rowImage.getGraphics();
        rowGraphics.fillRect(0, 0, width, height);
        rowGraphics.setColor(3300357);
        rowGraphics.fillRoundRect(0, 0, width, height, 12, 12);
        int[] pixels = new int[width * height];
        rowImage.getRGB(pixels, 0, width, 0, 0, width, height);
        Image.createRGBImage(pixels, width, height, false);

        this.graphics.setFont(headerFont);
        this.graphics.setColor(3560979);
        this.graphics.fillRect(0, 0, screenWidth, headerHeight);
        this.graphics.setColor(16777215);
        this.graphics.drawString("Teams", 3, 3, 0);
        drawFooter(this.graphics, 0, screenHeight - 65, screenWidth, 65);
        layoutDone = true;
      }

      // This state wins over every other one; it is set just before the canvas navigates away.
      if (detailShown) {
        if (pendingTab.equals("more") && Predict2Win.homeGrid.iconImg != null) {
          this.graphics.drawImage(Predict2Win.homeGrid.iconImg, 0, 0, 0);
        } else {
          this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
          WaitIndicator.drawWaitIcon(this.graphics, screenWidth, screenHeight);
        }
      } else if (teamsLoaded) {
        // Redraws the page at firstVisibleIndex with selectedIndex highlighted, without moving it.
        // selectItem and onImageNamed request this redraw.
        if (scrollRequested) {
          int size = teams.size();
          int row = 0;
          if (pageStart <= 0) {
            pageStart = 0;
            row = 0;
          }

          if (pageStart > teams.size()) {
            pageStart = teams.size();
            row = 0;
            teams.size();
          }

          this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
          // Shows three rows if more than three remain from the first one, otherwise the rest.
          // Example: with 8 teams and first 6, 6 + 3 < 8 is false, so 2 rows show, indexes 6 and
          // 7.
          if (this.firstVisibleIndex + 3 < size) {
            if (size >= 3) {
              size = 3;
            }
          } else {
            size -= this.firstVisibleIndex;
          }

          for (int index = this.firstVisibleIndex; index < this.firstVisibleIndex + size; ++index) {
            this.graphics.setFont(itemFont);
            int rowY;
            // Rows sit rowHeight + rowGap apart, one gap below listTop. Example: 29, 68, 3 give y
            // = 32, 103, 174.
            if ((rowY = listTop + row * rowHeight + rowGap * row + rowGap) == 0) {
              rowY = rowGap;
            }

            boolean rowSelected = false;
            if (index == selectedIndex) {
              rowSelected = true;
            }

            Choice team = (Choice) teams.elementAt(index);
            drawTeamRow(this.graphics, rowY, rowSelected, team, index);
            ++row;
          }

          // Cleared so that each request gives a single redraw.
          scrollRequested = false;
        } else if (scrollDirection == 0 && firstVisibleIndex != 0 && teams != null) {
          int size = teams.size();
          this.firstVisibleIndex -= 3;
          int row = 0;
          if (pageStart <= 0) {
            pageStart = 0;
            row = 0;
          }

          if (pageStart > teams.size()) {
            pageStart = teams.size();
            row = 0;
            teams.size();
          }

          this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
          if (this.firstVisibleIndex + 3 < size) {
            if (size >= 3) {
              size = 3;
            }
          } else {
            size -= this.firstVisibleIndex;
          }

          for (int index = this.firstVisibleIndex; index < this.firstVisibleIndex + size; ++index) {
            this.graphics.setFont(itemFont);
            int rowY;
            if ((rowY = listTop + row * rowHeight + rowGap * row + rowGap) == 0) {
              rowY = rowGap;
            }

            boolean rowSelected = false;
            if (index == this.firstVisibleIndex) {
              selectedIndex = this.firstVisibleIndex;
              rowSelected = true;
            }

            Choice team = (Choice) teams.elementAt(index);
            drawTeamRow(this.graphics, rowY, rowSelected, team, index);
            ++row;
          }

          // Reset so that a drag moves the page once, on the next paint; that is normally the
          // repaint requested in pointerReleased.
          scrollDirection = -1;
        } else if (scrollDirection == 1 && this.firstVisibleIndex + 3 < this.teamCount) {
          int size = teams.size();
          this.firstVisibleIndex += 3;
          int row = 0;
          if (pageStart <= 0) {
            pageStart = 0;
            row = 0;
          }

          if (pageStart > teams.size()) {
            pageStart = teams.size();
            row = 0;
            teams.size();
          }

          this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
          if (this.firstVisibleIndex + 3 < size) {
            if (size >= 3) {
              size = 3;
            }
          } else {
            size -= this.firstVisibleIndex;
          }

          for (int index = this.firstVisibleIndex; index < this.firstVisibleIndex + size; ++index) {
            this.graphics.setFont(itemFont);
            int rowY;
            if ((rowY = listTop + row * rowHeight + rowGap * row + rowGap) == 0) {
              rowY = rowGap;
            }

            boolean rowSelected = false;
            if (index == this.firstVisibleIndex) {
              selectedIndex = this.firstVisibleIndex;
              rowSelected = true;
            }

            Choice team = (Choice) teams.elementAt(index);
            drawTeamRow(this.graphics, rowY, rowSelected, team, index);
            ++row;
          }

          scrollDirection = -1;
        }
      } else if (!teamsLoaded && teams != null) {
        int size = teams.size();
        int row = 0;
        this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
        listStartY = listTop;
        if (this.firstVisibleIndex + 3 < size) {
          if (size >= 3) {
            size = 3;
          }
        } else {
          size -= this.firstVisibleIndex;
        }

        for (int index = this.firstVisibleIndex; index < this.firstVisibleIndex + size; ++index) {
          this.graphics.setFont(itemFont);
          int rowY;
          if ((rowY = listTop + row * rowHeight + rowGap * row + rowGap) == 0) {
            rowY = rowGap;
          }

          boolean rowSelected = false;
          if (index == selectedIndex) {
            rowSelected = true;
          }

          Choice team = (Choice) teams.elementAt(index);
          drawTeamRow(this.graphics, rowY, rowSelected, team, index);
          teamCount = teams.size();
          ++row;
          this.visibleIndexes.addElement(new Integer(index));
        }

        teamsLoaded = true;
      } else {
        this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
        WaitIndicator.drawWaitIcon(this.graphics, screenWidth, screenHeight);
      }

      // The arrows are drawn on every paint, just above the footer. The down arrow sits 4 pixels
      // left of centre and the up arrow 4 right, so both can show at once.
      int count = 0;
      if (this.teams != null) {
        count = this.teams.size();
      }

      // arrow pointing down: more teams below
      if (count > 3 && this.firstVisibleIndex + 3 < this.teams.size()) {
        int arrowX = screenWidth / 2 - 4;
        int arrowY = screenHeight - 65 - 4 - 2;
        this.graphics.setColor(0);
        this.graphics.fillTriangle(arrowX - 4, arrowY, arrowX + 4, arrowY, arrowX, arrowY + 4);
      }

      // No earlier page: no up arrow.
      if (count <= 3 || this.firstVisibleIndex <= 0) {
        return;
      }

      // arrow pointing up: more teams above
      int arrowX = screenWidth / 2 + 4;
      int arrowY = screenHeight - 65 - 4 - 2;
      this.graphics.setColor(0);
      this.graphics.fillTriangle(arrowX, arrowY, arrowX + 4, arrowY + 4, arrowX - 4, arrowY + 4);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * These two key codes open the "more" menu. The detail screen is requested before the list is
   * cleared, and tabNames is dropped so drawTabs builds it again.
   */
  protected final void keyPressed(int keyCode) {
    if (keyCode == -8 || keyCode == -19) {
      this.detailShown = true;
      this.repaint();
      this.clearTeams();
      Navigator.openMenuCommand("more");
      this.tabNames.removeAllElements();
      this.tabNames = null;
    }
  }

  protected final void keyReleased(int keyCode) {
    int gameAction;
    // FIRE opens the focused tab, or else the selected team.
    if ((gameAction = this.getGameAction(keyCode)) == Canvas.FIRE) {
      if (this.tabFocused) {
        // no tab chosen yet (-1 or -2): nothing to open
        if (this.selectedTab < 0) {
          return;
        }
        this.detailShown = true;
        this.repaint();
        this.clearTeams();
        Navigator.openMenuCommand((String) this.tabNames.elementAt(this.selectedTab));
        this.tabNames.removeAllElements();
        this.tabNames = null;
        return;
      }

      // selectedIndex is an absolute index into teams; before the teams arrive there is none.
      if (this.teams == null) {
        return;
      }
      Choice team = (Choice) this.teams.elementAt(this.selectedIndex);
      String imagePath = team.getDetail();
      Image image = null;
      SharedResource cached;
      // The team's logo is handed on only if it is loaded and usable; otherwise null is passed.
      if ((cached = SharedResource.getByName(imagePath)).index != 0 && cached.isSelected()) {
        image = cached.getImage();
      }

      this.detailShown = true;
      this.repaint();
      this.clearTeams();
      Navigator.openChoice(team, image);
      return;
    }

    // LEFT and RIGHT move along the tab bar, UP and DOWN move in the list
    if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT) {
      // The current row is redrawn highlighted first. If the tab bar had focus, the key only
      // returns focus to the list; otherwise the cursor moves.
      if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
        // The row is relative to the page and places the redrawn highlight; the team is looked up
        // by its index in the whole list.
        int row = this.selectedIndex - this.firstVisibleIndex;
        Choice team = (Choice) this.teams.elementAt(this.selectedIndex);

        try {
          this.drawTeamRow(this.graphics, this.listTop + row * this.rowHeight + this.rowGap * row + this.rowGap, true,
              team, row);
        } catch (IOException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (this.tabFocused && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)) {
          this.tabFocused = false;
          this.tabPressed = false;

          try {
            this.drawTabs();
            this.repaint();
            return;
          } catch (IOException e) {
            e.printStackTrace();
            return;
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }
        }

        this.tabFocused = false;
        // The same page-size rule as in paint gives the exclusive end of the visible rows passed
        // to moveCursor.
        int visibleCount = this.teamCount;
        if (this.firstVisibleIndex + 3 < visibleCount) {
          if (visibleCount >= 3) {
            visibleCount = 3;
          }
        } else {
          visibleCount -= this.firstVisibleIndex;
        }

        if (gameAction == Canvas.UP) {
          // The second argument is 1 for UP and 0 for DOWN, followed by the index, page start,
          // page end, total and page size.
          FeedParser.moveCursor(this, 1, this.selectedIndex, this.firstVisibleIndex, this.firstVisibleIndex + visibleCount,
              this.teamCount, 3);
          return;
        }

        if (gameAction == Canvas.DOWN) {
          FeedParser.moveCursor(this, 0, this.selectedIndex, this.firstVisibleIndex, this.firstVisibleIndex + visibleCount,
              this.teamCount, 3);
        }
      }

      return;
    }

    // LEFT or RIGHT first redraws the selected team row unhighlighted.
    int row = this.selectedIndex - this.firstVisibleIndex;
    try {
      Choice team = (Choice) this.teams.elementAt(this.selectedIndex);
      this.drawTeamRow(this.graphics, this.listTop + row * this.rowHeight + this.rowGap * row + this.rowGap, false, team,
          row);
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (this.selectedIndex != -2) {
      if (!this.tabFocused) {
        if (this.selectedTab < 3 && gameAction == Canvas.RIGHT) {
          --this.selectedTab;
        } else if (this.selectedTab > 0 && gameAction == Canvas.LEFT) {
          ++this.selectedTab;
        }
      }

      // From the list, selectedTab -1 with RIGHT becomes -2 above and is clamped back to -1.
      // drawTabs then draws all four icons and the step below reaches tab 0.
      if (this.selectedTab < 0) {
        this.selectedTab = -1;
      }

      this.tabFocused = true;
      this.repaint();
    }

    // The current tab is redrawn unpressed. selectedTab then moves one step within 0..3 and the
    // new tab is drawn pressed. Example: tab 1 with RIGHT redraws 1, then draws 2 pressed.
    this.tabPressed = false;

    try {
      this.drawTabs();
      this.repaint();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (this.selectedTab < 3 && gameAction == Canvas.RIGHT) {
      ++this.selectedTab;
    } else if (this.selectedTab > 0 && gameAction == Canvas.LEFT) {
      --this.selectedTab;
    } else {
      this.tabHeld = false;
    }

    this.tabPressed = true;

    try {
      this.drawTabs();
      this.repaint();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Calls resetRange(11100), then empties and drops the list, so later FIRE presses return early.
   */
  private void clearTeams() {
    Predict2Win.resetRange(11100);
    if (this.teams != null) {
      this.teams.removeAllElements();
    }

    this.teams = null;
  }

  /**
   * The bar starts 55 pixels above the bottom, inside the footer, and is tabBarHeight tall.
   */
  private void drawTabs() throws IOException {
    this.tabBarTop = this.screenHeight - 55;
    this.tabLeft = 2;
    this.tabBarBottom = this.tabBarTop + this.tabBarHeight;
    int tabX;
    if (this.tabNames == null) {
      this.tabNames = new Vector();
      this.tabNames.addElement("homes");
      this.tabNames.addElement("news");
      this.tabNames.addElement("my point");
      this.tabNames.addElement("more");
    }

    // Draws all four icons one pitch apart and records the pitch from the "homes" icon. Example:
    // width 50 gives x = 2, 54, 106, 158 and tabsRight 208.
    if (this.selectedTab == -1) {
      tabX = this.tabLeft;
      this.tabIconWidth = ImageCache.loadIcon("homes", false).getWidth();
      this.graphics.drawImage(ImageCache.loadIcon("homes", false), tabX, this.tabBarTop, 0);
      tabX += this.tabIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("news", false), tabX, this.tabBarTop, 0);
      tabX = tabX + this.tabIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("my point", false), tabX, this.tabBarTop, 0);
      tabX = tabX + this.tabIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("more", false), tabX, this.tabBarTop, 0);
      this.tabsRight = tabX + this.tabWidth;
    } else if (this.selectedTab == 0) {
      tabX = this.tabLeft;
      this.graphics.drawImage(ImageCache.loadIcon("homes", this.tabPressed), tabX, this.tabBarTop, 0);
    } else if (this.selectedTab == 1) {
      tabX = this.tabLeft + this.tabIconWidth + 2;
      this.graphics.drawImage(ImageCache.loadIcon("news", this.tabPressed), tabX, this.tabBarTop, 0);
    } else if (this.selectedTab == 2) {
      tabX = this.tabLeft;

      for (int step = 0; step < 2; ++step) {
        tabX = tabX + this.tabIconWidth + 2;
      }

      this.graphics.drawImage(ImageCache.loadIcon("my point", this.tabPressed), tabX, this.tabBarTop, 0);
    } else {
      if (this.selectedTab == 3) {
        tabX = this.tabLeft;

        for (int step = 0; step < 3; ++step) {
          tabX = tabX + this.tabIconWidth + 2;
        }

        this.graphics.drawImage(ImageCache.loadIcon("more", this.tabPressed), tabX, this.tabBarTop, 0);
      }

    }
  }

  /**
   * Records where the gesture starts; a touch inside the tab bar draws the touched tab pressed.
   */
  public final void pointerPressed(int x, int y) {
    this.pointerX = x;
    this.pointerY = y;
    this.dragged = false;
    if (this.tabBarTop <= this.pointerY && this.tabLeft <= this.pointerX && this.tabBarBottom >= this.pointerY
        && this.tabsRight >= this.pointerX) {
      // Hit testing uses the icon pitch, tabIconWidth + 2. For example, x = 110 gives
      // (110 - 2) / 52 = 2, which is "my point".
      this.selectedTab = (this.pointerX - this.tabLeft) / (this.tabIconWidth + 2);
      this.tabPressed = true;

      try {
        this.drawTabs();
        this.repaint();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Compares with the previous event, so the direction follows the latest move; an unchanged y
   * keeps the old direction.
   */
  public final void pointerDragged(int x, int y) {
    if (this.pointerY < y) {
      this.scrollDirection = 0;
    } else if (this.pointerY > y) {
      this.scrollDirection = 1;
    }

    this.dragged = true;
    this.pointerX = x;
    this.pointerY = y;
  }

  public final void pointerReleased(int x, int y) {
    // A tab left pressed is redrawn normal, and selectedTab becomes -2.
    if (this.selectedTab >= 0) {
      this.tabPressed = false;

      try {
        this.drawTabs();
        this.repaint();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }

      this.selectedTab = -2;
    }

    this.pointerX = x;
    this.pointerY = y;
    int hitIndex = -1;
    int rowCount = 0;
    if (this.teams != null) {
      rowCount = this.teams.size();
    }

    if (rowCount > 3) {
      rowCount = 3;
    }

    // A tap opens the tab or the row under it. A drag only repaints, which lets paint use
    // scrollDirection.
    if (!this.dragged) {
      if (this.tabBarTop <= this.pointerY && this.tabLeft <= this.pointerX && this.tabBarBottom >= this.pointerY
          && this.tabsRight >= this.pointerX) {
        int tab = (this.pointerX - this.tabLeft) / (this.tabIconWidth + 2);
        this.detailShown = true;
        // Recorded so the detail screen can tell a "more" tap.
        this.pendingTab = (String) this.tabNames.elementAt(tab);
        this.repaint();
        this.clearTeams();
        Navigator.openMenuCommand((String) this.tabNames.elementAt(tab));
        this.tabNames.removeAllElements();
        this.tabNames = null;
      } else {
        // Rows are tested from listStartY, one rowHeight + rowGap apart, with strict bounds.
        // Example: 29, 68, 3 hit rows for 29 < y < 97 and 100 < y < 168.
        int rowY = this.listStartY;

        for (int row = 0; row < rowCount; ++row) {
          if (this.pointerX > this.listLeft && this.pointerX < this.listRight && this.pointerY > rowY
              && this.pointerY < rowY + this.rowHeight) {
            hitIndex = this.firstVisibleIndex + row;
          }

          rowY = rowY + this.rowHeight + this.rowGap;
        }

        if (hitIndex != -1) {
          Choice team = (Choice) this.teams.elementAt(hitIndex);
          String imagePath = team.getDetail();
          Image image = null;
          SharedResource cached;
          if ((cached = SharedResource.getByName(imagePath)).index != 0 && cached.isSelected()) {
            image = cached.getImage();
          }

          this.detailShown = true;
          this.repaint();
          this.clearTeams();
          Navigator.openChoice(team, image);
        }

        this.repaint();
      }
    } else {
      this.repaint();
    }

    // Marks that no gesture is in progress.
    this.pointerX = -1;
    this.pointerY = -1;
  }

  /**
   * The next paint redraws the header and footer at the new size.
   */
  public final void sizeChanged(int width, int height) {
    this.layoutDone = false;
    this.repaint();
  }

  /**
   * This canvas ignores these callbacks.
   */
  public final void onError(Exception e) {
  }

  public final void onParsed(String text) {
  }

  /**
   * Stores the image only for an entry that was requested, then marks the teams loaded and
   * repaints.
   */
  public final void onImage(Image image, int id) {
    SharedResource cached;
    if ((cached = SharedResource.getById(id)).getIndex() != 0) {
      cached.setImage(image);
      cached.setSelected(true);
    }

    this.teamsLoaded = true;
    this.repaint();
  }

  public final void onImageNamed(Image image, String name) {
    SharedResource cached;
    if ((cached = SharedResource.getByName(name)).getIndex() != 0 && !name.equals("NoImage")) {
      // A failed load resets the entry to index 0, so the next paint of that row tries the bundled
      // resource and then a fetch again.
      if (image == null) {
        cached.setIndex(0);
        cached.setOriginX(0);
        cached.setOriginY(0);
        return;
      }

      cached.setImage(image);
      cached.setSelected(true);
      // The next paint redraws the page, now with the loaded logo.
      this.scrollRequested = true;
      this.repaint();
    }
  }

  public final void onRowsLoaded(String[][] data) {
  }

  /**
   * Takes the new selection and page start, printing both, and requests a page redraw.
   */
  public final void selectItem(int keySelectedIndex, int lastButtonIndex) {
    System.out.println(new StringBuffer(" keySelectedIndex ").append(keySelectedIndex).toString());
    System.out.println(new StringBuffer(" lastButtonIndex ").append(lastButtonIndex).toString());
    this.selectedIndex = keySelectedIndex;
    this.firstVisibleIndex = lastButtonIndex;
    this.scrollRequested = true;
    this.repaint();
  }
}
