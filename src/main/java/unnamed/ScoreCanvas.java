/*
 * Full-screen canvas that shows one of four kinds of table, chosen by its type string: standings,
 * team stats, player stats or score. loadData starts the matching parser; its callback, onResult
 * or onRowsLoaded, stores the data, sets dataLoaded and asks for a repaint. The first paint after
 * that draws the header, the background, an optional team or player banner and the bottom icon
 * menu, then builds a RichTextGrid from buildRows; later paints draw the saved background, a
 * scroll bar and the grid. The key and pointer handlers share selectedMenu, menuOpen, pressedState
 * and needsRedraw with drawMenu, which draws on the Graphics kept from the last paint. They also
 * share the drag fields used to scroll the grid.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreCanvas
    extends Canvas
    implements ResultListener {
    /**
     * Built once, on the first paint after data arrives; until then it is null, so the scroll and
     * click handlers check it first.
     */
    private RichTextGrid table = null;
    /**
     * Last pointer position; pointerDragged compares a new y with pointerY to choose the drag
     * direction.
     */
    private int pointerX = -1;
    private int pointerY = -1;
    private boolean dragging = false;
    /**
     * -1 for none, 0 for a downward drag or the UP key, 1 for an upward drag or the DOWN key;
     * passed unchanged to table.scroll.
     */
    private int dragDirection = -1;
    /**
     * Bounds of the icon menu bar, set by drawMenu and used by both pointer handlers for hit
     * tests.
     */
    private int menuTop = 0;
    private int menuLeft = 0;
    private int menuBottom = 0;
    private int menuRight = 0;
    /**
     * Names of the four menu icons in drawing order, built by drawMenu when null or empty; set to
     * null after a key-chosen command, so the next drawMenu rebuilds it.
     */
    private Vector menuItems = new Vector();
    private int itemWidth = 50;
    private int itemHeight = 50;
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Title bar height, the large font height plus 6; on the first loaded paint it also grows by
     * the banner image height plus 10.
     */
    private int headerHeight = UiStyles.largeFont.getHeight() + 6;
    /**
     * Space kept below the grid for the icon menu; it is subtracted from the grid height and the
     * background height.
     */
    private int footerHeight = 65;
    private boolean firstPaint = true;
    /**
     * Background scaled to the area between header and footer, made once and drawn on every later
     * loaded paint.
     */
    private Image bottomImage = null;
    private String type;
    private Vector results;
    private boolean dataLoaded = false;
    private String teamId;
    private String teamName;
    private String[][] rows;
    private String heading;
    private String url;
    private String category;
    private int menuItemWidth = 0;
    /**
     * -1 when no icon is chosen; 0 to 3 index the icons in menuItems order.
     */
    private int selectedMenu = -1;
    /**
     * Passed to ImageCache.loadIcon to pick the pressed or normal picture of the selected icon.
     */
    private boolean pressedState = false;
    /**
     * Graphics from the most recent paint; drawMenu draws on it directly, so drawMenu needs paint
     * to have run at least once.
     */
    private Graphics graphics = null;
    /**
     * When set, the next paint clears it and returns without drawing, so icons just drawn by
     * drawMenu are not painted over.
     */
    private boolean needsRedraw = false;
    private String matchId = null;
    /**
     * Once set, paint draws only a wait icon, or the home grid image for "more", instead of the
     * table; nothing in this class sets it back to false.
     */
    private boolean showingDialog = false;
    private String detailUrl = "";
    /**
     * Name of the last tapped menu item; paint checks it for "more", and drawHeader clears it.
     */
    private String pendingAction = "";
    private int menuPadding = 0;
    private boolean reserved = false;
    private boolean menuOpen = false;
    private boolean subMenuOpen = false;
    /**
     * Lets the first loaded paint draw the menu; menu commands set it again.
     */
    private boolean needsMenuLoad = true;

    /**
     * Constructor for standings and score, which load from url and read category; teamId stays
     * null.
     */
    public ScoreCanvas(String type, String heading, String url, String category) {
        setFullScreenMode(true);
        this.type = type;
        this.heading = heading;
        this.url = url;
        this.category = category;
    }

    /**
     * Constructor for team and player stats, which build their request from teamId; url and
     * category stay null.
     */
    public ScoreCanvas(String type, String teamId, String heading) {
        setFullScreenMode(true);
        this.type = type;
        this.teamId = teamId;
        this.heading = heading;
    }

    /**
     * The type picks the parser, and each parser reports back through onResult or onRowsLoaded.
     * The stats types append teamId to a fixed request address and give the parser to a
     * ResourceFetcher. Any other type loads nothing, so the canvas keeps showing the wait screen.
     */
    public final void loadData() {
        if (this.type.equals("standings")) {
            RowParser parser = new RowParser(this.url, this);
            parser.load();
        } else if (this.type.equals("team stats")) {
            TeamStatsParser parser = new TeamStatsParser("http://www.cricketscores.example/team-stats.php?format=xml&size=S&orientation=L&action=getteamstats&teamid=" +
                                                         this.teamId, this);
            ResourceFetcher res = new ResourceFetcher(parser.name, parser, true);
        } else if (this.type.equals("player stats")) {
            PlayerStatsParser parser = new PlayerStatsParser("http://www.cricketscores.example/player.php?format=xml&size=S&orientation=L&action=getplayerdetails&playerid=" +
                                                             this.teamId, this);
            ResourceFetcher res = new ResourceFetcher(parser.name, parser, true);
        } else if (this.type.equals("score")) {
            // matchId is everything after "matchid=" to the end of the url; "...&matchid=42" gives
            // "42". It is added to the sms address when the sms icon is used.
            if (this.url.indexOf("matchid=") != -1) {
                int start = this.url.length();
                this.matchId = this.url.substring(this.url.indexOf("matchid=") + 8, start);
            }
            RowParser parser = new RowParser(this.url, this);
            parser.load();
        }
    }

    /**
     * Returns the cell text for the grid, five columns per row. Standings and score return the
     * rows from onRowsLoaded; the stats types build rows from the first result. It returns null
     * when the data for the type has not arrived or has no entries. Header cells start with "<B>"
     * and the last row starts with an "<A href=...>" cell.
     */
    private String[][] buildRows() {
        if (this.type.equals("standings") && this.rows != null) {
            return this.rows;
        }

        if (this.type.equals("team stats") && this.results != null &&
            this.results.size() > 0) {
            if ((this.results != null) && (this.results.size() > 0)) {
                Section2 sec = (Section2) this.results.elementAt(0);
                // Side effects: detailUrl feeds the link row and the grid constructor, and
                // teamName becomes the Choice name in keyPressed.
                this.detailUrl = sec.getImageUrl();
                this.teamName = sec.getTitle();

                if (sec != null) {
                    Vector allSecs = sec.getEntries();
                    if ((allSecs != null) && (allSecs.size() > 0)) {
                        // Size is entries plus 2: a header row, one row per entry and the link
                        // row; 3 entries give 5 rows, with the link in row 4.
                        String[][] arr = new String[allSecs.size() + 2][5];
                        arr[0][0] = "<B>Type";
                        arr[0][1] = "<B>Match";
                        arr[0][2] = "<B>Won";
                        arr[0][3] = "<B>Lost";
                        arr[0][4] = "<B>Tie";

                        for (int j = 0; j < allSecs.size(); j++) {
                            NewsData data = (NewsData) allSecs.elementAt(j);
                            arr[ j + 1][0] = data.getId();
                            arr[ j + 1][1] = data.getTitle();
                            arr[ j + 1][2] = data.getSummary();
                            arr[ j + 1][3] = data.getImageUrl();
                            arr[ j + 1][4] = data.getDate();
                        }
                        // The link goes in the last row, after the entries.
                        arr[allSecs.size() + 1][0] = new StringBuffer("<A href=").append(
                                this.detailUrl).append(">Click for more details").
                                toString();
                        arr[allSecs.size() + 1][1] = " ";
                        arr[allSecs.size() + 1][2] = " ";
                        arr[allSecs.size() + 1][3] = " ";
                        arr[allSecs.size() + 1][4] = " ";
                        return arr;
                    }
                }
            }
        } else if (this.type.equals("player stats") && this.results != null &&
                   this.results.size() > 0) {
            if ((this.results != null) && (this.results.size() > 0)) {
                ListNode sec = (ListNode) this.results.elementAt(0);
                this.detailUrl = sec.getImagePath();
                if (sec != null) {
                    this.teamName = sec.getLink();
                    Vector allSecs = sec.getItems();
                    if ((allSecs != null) && (allSecs.size() > 0)) {
                        // Room for two blocks (batting and bowling), each with title, header and
                        // one row per entry, and the link row: (n + 2) * 2 + 1.
                        String[][] arr = new String[ ((allSecs.size() + 2) << 1) + 1][5];
                        arr[0][0] = "<B>Batting";
                        arr[0][1] = "<B> ";
                        arr[0][2] = "<B> ";
                        arr[0][3] = "<B> ";
                        arr[0][4] = "<B> ";
                        arr[1][0] = "<B>Type";
                        arr[1][1] = "<B>Match";
                        arr[1][2] = "<B>Innings";
                        arr[1][3] = "<B>Run";
                        arr[1][4] = "<B>Avg";
                        // row follows the last batting row written: it starts at the header row,
                        // 1, and ends at n + 1.
                        int row = 1;
                        for (int j = 0; j < allSecs.size(); j++) {
                            NewsItem data = (NewsItem) allSecs.elementAt(j);
                            arr[ j + 2][0] = data.getId();
                            arr[ j + 2][1] = data.getCategory();
                            arr[ j + 2][2] = data.getTitle();
                            arr[ j + 2][3] = data.getContent();
                            arr[ j + 2][4] = data.getUrl();
                            row += 1;
                        }
                        // The bowling title follows the last batting row; with 2 entries it lands
                        // at row 4.
                        row += 1;
                        arr[row][0] = "<B>Bowling";
                        arr[row][1] = "<B> ";
                        arr[row][2] = "<B> ";
                        arr[row][3] = "<B> ";
                        // The post-increment moves row from the bowling title to the bowling
                        // header line.
                        arr[row++][4] = "<B> ";
                        arr[row][0] = "<B>Type";
                        arr[row][1] = "<B>Match";
                        arr[row][2] = "<B>Balls";
                        arr[row][3] = "<B>Run";
                        arr[row][4] = "<B>Wkts";
                        int r = row;
                        for (int j = 0; j < allSecs.size(); j++) {
                            NewsItem data = (NewsItem) allSecs.elementAt(j);
                            arr[r + j + 1][0] = data.getId();
                            arr[r + j + 1][1] = data.getCategory();
                            arr[r + j + 1][2] = data.getTitle();
                            arr[r + j + 1][3] = data.getContent();
                            arr[r + j + 1][4] = data.getUrl();
                            // After the loop row is one past the last bowling entry, which is the
                            // link row; with 2 entries r is 5 and row ends at 8, the last index of
                            // a 9-row array.
                            row = r + j + 2;
                        }

                        arr[row][0] = new StringBuffer("<A href=").append(
                                this.detailUrl).append(">Click for more details").
                                toString();
                        arr[row][1] = " ";
                        arr[row][2] = " ";
                        arr[row][3] = " ";
                        arr[row][4] = " ";
                        return arr;
                    }
                }
            }
        }

        // Score rows come from onRowsLoaded; for the other types this point means no data yet, so
        // null is returned.
        if (this.type.equals("score") && this.rows != null) {
            return this.rows;
        } else {
            return null;
        }
    }

    /**
     * Only key codes -8 and -19 act here: each shows the wait overlay, then opens a menu command
     * or a Choice chosen by type. For score, category decides between the "score" and "schedule"
     * commands. teamName is filled only by buildRows, so before the first loaded paint the Choice
     * gets a null name.
     */
    protected final void keyPressed(int keyCode) {
        if ( (keyCode != -8) && (keyCode != -19)) {
            getGameAction(keyCode);
        }
        if ( (keyCode == -8) || (keyCode == -19)) {
            if (this.type.equals("standings")) {
                showingDialog = true;
                this.repaint();
                Navigator.openMenuCommand("more");
            } else if (this.type.equals("player stats")) {
                showingDialog = true;
                this.repaint();
                Choice choice = new Choice();
                choice.setName(teamName);
                Navigator.openChoice(choice, null);
            } else if (this.type.equals("team stats")) {
                showingDialog = true;
                this.repaint();
                Choice choice = new Choice();
                choice.setName(teamName);
                Navigator.openChoice(choice, null);
            } else if (this.type.equals("score") && this.heading != null &&
                       this.category.equals("Scores")) {
                showingDialog = true;
                this.repaint();
                Navigator.openMenuCommand("score");
            } else if (this.type.equals("score") && this.heading != null &&
                       this.category.equals("Schedule")) {
                showingDialog = true;
                this.repaint();
                Navigator.openMenuCommand("schedule");
            }
        }
    }

    /**
     * FIRE on an open menu with an icon selected runs that icon. For sms the score address plus
     * matchId goes to Navigator.openAction; any other item becomes a menu command, and the list is
     * then dropped so drawMenu rebuilds it.
     */
    protected final void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);

        if (action == Canvas.FIRE) {
            if (menuOpen && selectedMenu >= 0) {
                if (menuItems != null &&
                    "sms".equals( (String) menuItems.elementAt(selectedMenu))) {
                    showingDialog = true;
                    this.repaint();

                    Navigator.openAction( (String) menuItems.elementAt(
                            selectedMenu),
                                         new StringBuffer(
                            "http://www.cricketscores.example/sendscore.php?matchid=").
                                         append(matchId).toString(), matchId);
                    return;
                }
                if (menuItems != null) {
                    showingDialog = true;
                    this.repaint();
                    Navigator.openMenuCommand( (String) menuItems.elementAt(
                            selectedMenu));
                    menuItems.removeAllElements();
                    menuItems = null;
                    return;
                }
            }
        }
        // LEFT and RIGHT first draw the current icon unpressed, then move the selection and draw
        // the new one pressed. Trace with the menu closed and selectedMenu -1, pressing RIGHT: the
        // pre-step gives -2, which is clamped back to -1, so drawMenu draws all four icons; the
        // selection then moves to 0 and icon 0 is drawn pressed. At 3 a further RIGHT, or at 0 a
        // further LEFT, leaves the selection where it is.
        if (action == Canvas.LEFT || action == Canvas.RIGHT) {
            System.out.println("selMenu " + selectedMenu);
            if (!menuOpen) {
                if (selectedMenu < 3 && action == Canvas.RIGHT) {
                    selectedMenu -= 1;
                } else if (selectedMenu > 0 && action == Canvas.LEFT) {
                    selectedMenu += 1;
                }
            }
            // Keeps the pre-step from taking the selection below -1, the value that makes drawMenu
            // draw the whole bar.
            if (selectedMenu < 0) {
                selectedMenu = -1;
            }
            menuOpen = true;
            this.repaint();
            try {
                pressedState = false;
                // needsRedraw makes the paint queued by repaint return early, keeping the icons
                // drawMenu draws straight onto the screen.
                needsRedraw = true;
                drawMenu();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (selectedMenu < 3 && action == Canvas.RIGHT) {
                selectedMenu += 1;
            } else if (selectedMenu > 0 && action == Canvas.LEFT) {
                selectedMenu -= 1;
            } else {
                subMenuOpen = false;
            }
            pressedState = true;
            try {
                needsRedraw = true;
                drawMenu();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        } else if (action == Canvas.UP || action == Canvas.DOWN) {
            if (menuOpen) {
                menuOpen = false;
                pressedState = false;
                try {
                    needsRedraw = true;
                    drawMenu();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (action == Canvas.UP) {
                dragDirection = 0;
            } else if (action == Canvas.DOWN) {
                dragDirection = 1;
            }
            if (table != null) {
                table.scroll(dragDirection);
            }
            dragging = false;
            dragDirection = -1;
            this.repaint();
            System.out.println(" Pointer dragged  ");
        }
    }

    /**
     * Places the bar 55 pixels above canvasHeight at x 2, one itemHeight tall. With selectedMenu
     * -1 it draws all four icons, each spaced by the first icon's width plus 2, and sets
     * menuRight. Otherwise it draws only the selected icon at 2 + index × (menuItemWidth + 2), in
     * the picture pressedState selects; with 40-pixel icons index 2 is drawn at x 86. IOException
     * from the icon loader is passed to the caller.
     */
    private void drawMenu() throws IOException {
        menuTop = Predict2Win.canvasHeight - 55;
        menuLeft = 2;
        menuBottom = menuTop + itemHeight;

        // The second item is sms for score and news otherwise, matching the icon drawn in that
        // slot.
        if (menuItems == null || menuItems.size() == 0) {
            menuItems = new Vector();
            menuItems.addElement("homes");
            if (this.type.equals("score")) {
                menuItems.addElement("sms");
            } else {
                menuItems.addElement("news");
            }
            menuItems.addElement("my point");
            menuItems.addElement("more");
        }
        int ident = 2;
        if (selectedMenu == -1) {
            graphics.drawImage(ImageCache.loadIcon("homes", false), ident,
                               menuTop, 0);
            menuItemWidth = ImageCache.loadIcon("homes", false).getWidth();
            ident += menuItemWidth + 2;
            if (this.type.equals("score")) {
                graphics.drawImage(ImageCache.loadIcon("sms", false), ident,
                                   menuTop, 0);
            } else {
                graphics.drawImage(ImageCache.loadIcon("news", false), ident,
                                   menuTop, 0);
            }
            ident += menuItemWidth + 2;
            graphics.drawImage(ImageCache.loadIcon("my point", false), ident,
                               menuTop, 0);
            ident += menuItemWidth + 2;
            graphics.drawImage(ImageCache.loadIcon("more", false), ident,
                               menuTop, 0);
            // menuRight is the left edge of the last icon plus itemWidth, 50, rather than that
            // icon's width.
            ident += itemWidth;
            menuRight = ident;
        } else if (selectedMenu == 0) {
            graphics.drawImage(ImageCache.loadIcon("homes", pressedState), ident,
                               menuTop, 0);
        } else if (selectedMenu == 1) {
            ident += menuItemWidth + 2;
            if (this.type.equals("score")) {
                graphics.drawImage(ImageCache.loadIcon("sms", pressedState),
                                   ident, menuTop, 0);
            } else {
                graphics.drawImage(ImageCache.loadIcon("news", pressedState),
                                   ident, menuTop, 0);
            }
        } else if (selectedMenu == 2) {
            for (int i = 0; i < 2; i++) {
                ident += menuItemWidth + 2;
            }
            graphics.drawImage(ImageCache.loadIcon("my point", pressedState),
                               ident, menuTop, 0);
        } else if (selectedMenu == 3) {
            for (int i = 0; i < 3; i++) {
                ident += menuItemWidth + 2;
            }
            graphics.drawImage(ImageCache.loadIcon("more", pressedState),
                               ident, menuTop, 0);
        }
        this.repaint();
    }

    /**
     * Fills the given area dark green and writes the heading, or a fixed title when it is null, at
     * (3, 3). Clearing pendingAction means the "more" image check in paint holds only until the
     * next header is drawn.
     */
    private void drawHeader(Graphics graphics, int x, int y, int screenWidth,
                            int screenHeight) {
        graphics.setFont(UiStyles.largeFont);
        graphics.setColor(0x365613);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        graphics.setColor(0xffffff);
        if (this.heading != null) {
            graphics.drawString(this.heading, 3, 3, 0);
        } else {
            graphics.drawString("Cricket Predict 2 Win", 3, 3, 0);
        }
        pendingAction = "";
    }

    /**
     * The checks run in order: the dialog overlay first, then the one-frame skip for needsRedraw,
     * then the loaded or loading screen.
     */
    protected final void paint(Graphics g) {
        graphics = g;

        try {
            if (showingDialog) {
                if (pendingAction.equals("more") &&
                    Predict2Win.homeGrid.iconImg != null) {
                    g.drawImage(Predict2Win.homeGrid.iconImg, 0,
                                0, 0);
                } else {
                    WaitIndicator.drawWaitIcon(g, Predict2Win.canvasWidth,
                                               Predict2Win.canvasHeight);
                }
                return;
            }

            if (needsRedraw) {
                needsRedraw = false;
                return;
            }

            screenHeight = getHeight();
            screenWidth = getWidth();
            if (dataLoaded) {
                // Runs once: draws the header, background and menu, adds the banner, builds the
                // grid and the saved background, then clears firstPaint.
                if (firstPaint) {
                    drawHeader(g, 0, 0, screenWidth, headerHeight);
                    Image bottomBk = UiStyles.scaleImage(ImageCache.
                            loadImage("lowerbk"), screenHeight - headerHeight,
                            screenWidth);

                    g.drawImage(bottomBk, 0, headerHeight, 0);
                    if (needsMenuLoad) {
                        this.drawMenu();
                        needsMenuLoad = false;
                    }
                    firstPaint = false;
                    if (this.type.equals("team stats") && this.results != null &&
                        this.results.size() > 0) {
                        Section2 sec = (Section2) this.results.elementAt(0);
                        String code = sec.getCode();
                        String name = sec.getSubtitle();
                        // The image key is "100-100" followed by the code; code "7" gives
                        // "100-1007". The player banner key below is "64-79" followed by its id in
                        // the same way.
                        Image pImage = ImageCache2.getImage(100 + "-" + 100 +
                                "" + code);
                        g.drawImage(pImage, 5, headerHeight + 5, 0);
                        UiStyles.boldWhiteStyle.drawString(g, "Team " + name,
                                pImage.getWidth() + 10,
                                headerHeight + 5 + pImage.getHeight() / 2 -
                                UiStyles.boldWhiteStyle.getHeight() / 2);
                        // Growing headerHeight pushes the grid, scroll bar, saved background and
                        // click offset below the banner; firstPaint runs once, so this happens
                        // once.
                        headerHeight += pImage.getHeight() + 10;

                    } else if (this.type.equals("player stats") &&
                               this.results != null && this.results.size() > 0) {

                        ListNode sec = (ListNode) this.results.elementAt(0);
                        String tid = sec.getSubtitle();
                        String name = sec.getTitle();
                        Image img = ImageCache2.getImage(64 + "-" + 79 + "" +
                                tid);
                        g.drawImage(img, 5, headerHeight + 5, 0);
                        UiStyles.boldWhiteStyle.drawString(g, name,
                                img.getWidth() + 10,
                                headerHeight + 5 + img.getHeight() / 2 -
                                UiStyles.boldWhiteStyle.getHeight() / 2);
                        headerHeight += img.getHeight() + 10;
                    }
                    // Grid width is the canvas width minus 20; height is the canvas height minus
                    // footer, header and 5. A 320-pixel screen with a 26-pixel header gives 320 -
                    // 91 - 5 = 224.
                    table = new RichTextGrid(buildRows(),
                                             getWidth() - 20,
                                             getHeight() -
                                             (footerHeight + headerHeight) - 5,
                                             this.heading, this.category,
                                             this.detailUrl);
                    // Later loaded paints draw only this image and the grid from headerHeight
                    // down; they do not draw the header or the menu again.
                    bottomImage = UiStyles.scaleImage(bottomBk,
                            screenHeight - (headerHeight + footerHeight),
                            screenWidth);
                }
                this.graphics.drawImage(bottomImage, 0, headerHeight, 0);
                // Page count is the ceiling of nTotalH / nHeight; a total of 500 with 224 visible
                // gives 2 remainder 52, so 3 pages. The scroll bar is drawn only when the count is
                // not 1.
                int sPages = table.nTotalH / table.nHeight;
                if (table.nTotalH % table.nHeight > 0) {
                    sPages++;
                }
                if (sPages != 1) {
                    // scroll bar
                    int x = Predict2Win.canvasWidth - 10;
                    // Thumb length is one page's share of the visible height; 224 / 3 gives 74.
                    int y = table.nHeight / sPages;
                    int sy = headerHeight + 2;
                    graphics.setColor(0x325C05);
                    graphics.drawRect(x, sy, 7, table.nHeight);
                    x += 2;
                    // scrollY / nHeight uses integer division, giving whole pages, so the thumb
                    // moves in page steps; scrollY 300 with nHeight 224 shifts it by 1 × 74.
                    sy = sy + (table.scrollY / table.nHeight * (table.nHeight / sPages));
                    graphics.fillRect(x, sy, 3, y);
                    graphics.setColor(0x7B9A52);
                    graphics.drawLine(x + 3, sy + 2, (x + 3) - 3, sy + 2);
                    graphics.drawLine(x + 3, sy + 2, (x + 3), (sy + y) - 3);
                    graphics.drawLine( (x + 3), (sy + y) - 3, (x + 3) - 3,
                                      (sy + y) - 3);
                }
                // Moves the origin to (5, headerHeight + 5) for the grid; pointerReleased
                // subtracts the same offset before passing taps to the grid.
                this.graphics.translate(5, headerHeight + 5);
                table.draw(graphics);
            } else {
                // Loading screen: header, full background from the jar image and a wait icon.
                drawHeader(g, 0, 0, screenWidth, headerHeight);
                g.drawImage(UiStyles.scaleImage(Image.createImage(
                        "/lowerbk.jpg"), screenHeight - headerHeight,
                                                screenWidth), 0, headerHeight,
                            0);
                WaitIndicator.drawWaitIcon(g, screenWidth, screenHeight);
            }
        } catch (Exception ex) {
            // Any failure while drawing is printed, leaving whatever part of the frame was already
            // drawn.
            ex.printStackTrace();
        }
    }

    /**
     * A release first redraws a pressed icon as unpressed and clears the selection. Without a
     * drag, a tap inside the bar runs that icon, and any other tap goes to the grid. After a drag,
     * the grid scrolls one step in the last drag direction.
     */
    public final void pointerReleased(int pX, int pY) {
        this.pointerX = pX;
        this.pointerY = pY;

        if (selectedMenu >= 0) {
            pressedState = false;
            needsRedraw = true;
            try {
                drawMenu();
                this.repaint();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            needsRedraw = false;
            selectedMenu = -1;
        }
        // With 40-pixel icons a tap at x 90 gives (90 - 2) / 42 = 2, the "my point" item.
        if (dragging == false) {
            if ( (menuTop <= this.pointerY) && (menuLeft <= this.pointerX) &&
                (menuBottom >= this.pointerY) && (menuRight >= this.pointerX)) {
                // Menu index is found with the drawn icon spacing, menuItemWidth + 2.
                int id = (this.pointerX - this.menuLeft) / (this.menuItemWidth + 2);
                if (menuItems != null &&
                    "sms".equals( (String) menuItems.elementAt(id))) {
                    showingDialog = true;
                    this.repaint();
                    Navigator.openAction( (String) menuItems.elementAt(id),
                                         new StringBuffer(
                            "http://www.cricketscores.example/sendscore.php?matchid=").
                                         append(matchId).toString(), matchId);
                    needsMenuLoad = true;
                    return;
                } else if (menuItems != null) {
                    showingDialog = true;
                }
                // Kept so paint can show the home grid image for "more" while the command opens.
                pendingAction = (String) menuItems.elementAt(id);
                this.repaint();
                Navigator.openMenuCommand( (String) menuItems.elementAt(id));
                needsMenuLoad = true;
                return;
            }
            if (table != null) {
                // Uses the same (5, headerHeight + 5) offset that paint translates by, so grid
                // coordinates match what was drawn.
                table.handleClick(pX - 5, pY - (headerHeight + 5));
            }
        } else {
            if (table != null) {
                table.scroll(dragDirection);
            }
            dragging = false;
            dragDirection = -1;
            this.repaint();
        }
    }

    /**
     * The direction comes only from the change in y since the last event: 0 when the pointer moves
     * down the screen, 1 when it moves up, and no change keeps the previous value. dragging makes
     * the release scroll instead of click.
     */
    public final void pointerDragged(int pX, int pY) {
        if (this.pointerY < pY) {
            dragDirection = 0;
        } else if (this.pointerY > pY) {
            dragDirection = 1;
        }
        this.dragging = true;
        this.pointerX = pX;
        this.pointerY = pY;
    }

    /**
     * Clears the drag state from any earlier gesture. A press inside the bar records the icon
     * index and pressedState, and needsRedraw makes the queued paint skip drawing.
     */
    public final void pointerPressed(int pX, int pY) {
        this.pointerX = pX;
        this.pointerY = pY;
        dragging = false;
        dragDirection = -1;
        if ( (menuTop <= this.pointerY) && (menuLeft <= this.pointerX) &&
            (menuBottom >= this.pointerY) && (menuRight >= this.pointerX)) {
            this.selectedMenu = ( (this.pointerX - this.menuLeft) / (this.
                                 menuItemWidth + 2));
            this.pressedState = true;
            this.needsRedraw = true;
            this.repaint();
        }
    }

    // Called by the parser
    public final void onResult(Vector resultData) {
        // Used by the stats parsers; the grid is built only on the first paint after dataLoaded
        // becomes true.
        this.results = resultData;
        dataLoaded = true;
        this.repaint();
    }

    public final void onRowsLoaded(String[][] rows) {
        // Used by the row parser for standings and score; it triggers the same first-paint build
        // as onResult.
        this.rows = rows;
        dataLoaded = true;
        this.repaint();
    }
}
