/*
 * Shows one team's players on a full-screen canvas: a header, a team row with its logo, summary
 * and a Statistics button, then two player rows per page above a bar of four tab icons.
 * loadPlayers starts a fetch whose result comes back through onResult, and player and team
 * pictures come back through onImage or onImageNamed, stored in SharedResource entries keyed by
 * image name. paint picks one branch from state flags (handlingMenu, flag, loaded, scrollPending,
 * scrollDirection), so handlers change those flags and call repaint rather than drawing the list
 * themselves. Key and pointer handlers move the row selection or the tab focus, and some draw
 * straight onto the Graphics saved by the last paint. Before any move to another screen they set
 * handlingMenu and call releasePlayers, so later paints draw only a wait state.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayersCanvas extends Canvas implements ResultListener,
		Callback, KeySelectListener {
	/**
	 * Last pointer position, or -1 once a release has been handled; pointerDragged compares
	 * against it to find the drag direction.
	 */
	private int pressX = -1;

	private int pressY = -1;

	/**
	 * Set by pointerDragged and cleared only by pointerPressed; a release that ends a drag just
	 * repaints instead of acting as a tap.
	 */
	private boolean dragging = false;

	/**
	 * -1 means no paging; 0 (finger moved down) makes the next paint step back a page, 1 (finger
	 * moved up) steps forward; paint resets it to -1 after paging.
	 */
	private int scrollDirection = -1;

	/**
	 * Index in players of the first row on the current page; pages step by two.
	 */
	private int firstIndex = 0;

	/**
	 * Player count, set on the first full list paint; bounds forward paging and the cursor moves
	 * in keyReleased.
	 */
	private int totalCount = 0;

	/**
	 * Header, lower background image and tab bar are drawn only while this is false; sizeChanged
	 * clears it to force them again.
	 */
	private boolean layoutDone = false;

	private Font titleFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);

	private Font boldFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	private Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int scrollOffset = 0;

	/**
	 * Saved on every paint; drawTabs, drawTab and keyReleased draw through it outside paint, so
	 * they rely on paint having run at least once.
	 */
	private Graphics canvasGraphics = null;

	private Image teamLogo = null;

	/**
	 * tabsX, tabsY, tabsBottom and tabsRight bound the tab bar's tap area, set in drawTabs.
	 */
	private int tabsY = 0;

	private int tabsX = 0;

	private int tabsBottom = 0;

	private int tabsRight = 0;

	/**
	 * Tab labels in icon order, so a tab index is also an index here; built lazily in drawTabs and
	 * nulled when a menu tab navigates away.
	 */
	private Vector tabLabels = null;

	private int tabSpacing = 50;

	/**
	 * Height of the tab tap area; also subtracted when sizing rows.
	 */
	private int bottomBarHeight = 50;

	private int listTop = 0;

	private int listLeft = 0;

	private int listBottom = 0;

	private int listRight = 0;

	private int rowWidth = 0;

	/**
	 * Set in paint so the team row and two player rows share the space above the lower bar.
	 */
	private int rowHeight = 0;

	/**
	 * statsX and statsY place the Statistics button; statsY is set on the first full paint, statsX
	 * there and on forward paging.
	 */
	private int statsX = 0;

	private int statsY = 0;

	private int padding = 5;

	private int gap = 3;

	/**
	 * PlayerInfo items from onResult; releasePlayers empties and nulls it before leaving the
	 * screen.
	 */
	private Vector players = null;

	private Vector playerIds = null;

	/**
	 * Set after the first full list paint (and by onImage); after that paint only redraws through
	 * the scrollPending and paging branches.
	 */
	private boolean loaded = false;

	private int screenHeight = 0;

	private int width = 0;

	/**
	 * Once true, paint draws only the wait icon or the grid icon, never the list, so a paint after
	 * releasePlayers does not reach the player rows.
	 */
	private boolean handlingMenu = false;

	/**
	 * Y of the team logo, set to listTop + gap on the first full paint; the pointer hit test for
	 * player rows starts one row height below it.
	 */
	private int playerRowY = 0;

	private String teamId;

	private String teamName;

	private String teamSummary;

	/**
	 * When false, the next paint draws nothing below the header and sets it back to true, so
	 * drawing done straight on canvasGraphics is not painted over.
	 */
	private boolean flag = true;

	/**
	 * Pending ImageLoader2 objects for player pictures; once two are pending, the next request
	 * closes them all and starts a fresh vector, so at most two are kept.
	 */
	private Vector extraImages = new Vector();

	private int extraPendingCount = 0;

	/**
	 * Width of the "homes" icon, used as the width of every tab when placing icons and mapping
	 * taps.
	 */
	private int tabWidth = 0;

	/**
	 * -1 draws the plain tab bar, 0 to 3 are the icon tabs, 4 is the Statistics button, and -2
	 * marks a highlight cleared by a pointer event.
	 */
	private int currentTabIndex = -1;

	/**
	 * Chooses the focused or plain icon image in drawTabs.
	 */
	private boolean tabFocused = false;

	private boolean statsFocused = false;

	private int selectionColor = 8100434;

	private int focusColor = 3300357;

	/**
	 * Label of the last tab tapped; "more" makes the leaving paint show the home grid icon instead
	 * of the wait icon.
	 */
	private String lastPressedMenuTab = "";

	/**
	 * Absolute index into players, not a position on the page.
	 */
	private int selectedRowIndex = 0;

	/**
	 * Set by selectItem and onImageNamed; the next paint redraws the current page without paging
	 * and clears it.
	 */
	private boolean scrollPending = false;

	/**
	 * True while key focus is on the tab bar; FIRE then acts on a tab instead of the selected
	 * player, and no row is drawn selected.
	 */
	private boolean focusedInTab = false;

	private boolean reloadRequested = false;

	/**
	 * A null logo is allowed; paint then requests one keyed by team name. Both highlight colours
	 * are set to the same value, overriding the field defaults.
	 */
	public PlayersCanvas(Choice tEntry, Image kItem) {
		setFullScreenMode(true);
		if (tEntry != null) {
			this.teamId = tEntry.getName();
		}

		this.teamLogo = kItem;
		this.selectionColor = 11974314;
		this.focusColor = 11974314;
	}

	/**
	 * Only the first TeamInfo is used and a null or empty vector changes nothing; teamId is
	 * replaced by the id in the result. With loaded still false, the repaint takes the first full
	 * list branch.
	 */
	public final void onResult(Vector teams) {
		if (teams != null && teams.size() > 0) {
			TeamInfo temp = (TeamInfo) teams.elementAt(0);
			this.teamName = temp.getTeamName();
			this.teamSummary = temp.getSummary();
			this.teamId = temp.getId();
			this.players = temp.getPlayers();
			repaint();
		}
	}

	public final void loadPlayers() {

		// Without a team id no request is made and the screen stays on its wait icon.
		if (this.teamId == null || this.teamId.equals("")) {
			return;
		}

		// The parser gets this canvas as its listener, and the parsed team arrives later through
		// onResult, not through the return of this method.
		TeamParser playerParser = new TeamParser((new StringBuffer(
				"http://www.sports-app.example/team.php?action=getteamplayers&teamid="))
				.append(this.teamId).toString(), this);
		
		ResourceFetcher providerResource = new ResourceFetcher(playerParser.url,
																playerParser, true);
	
		Vector temp = playerParser.teams;
	}

	/**
	 * Draws one player row at yPos: a rounded background in the selected or plain colour, the
	 * player's picture if it has loaded, then the name, cut to fit. The first call for an image
	 * key starts a loader; later calls draw the picture once onImageNamed has stored it.
	 */
	private void drawPlayerRow(Graphics graphics, int yPos, boolean flag,
			PlayerInfo player, int idx) throws IOException {
		if (flag) {
			graphics.setColor(8100434);
		} else {
			graphics.setColor(3300357);
		}
		graphics.fillRoundRect(this.listLeft, yPos, this.rowWidth,
				this.rowHeight, 8, 8);
		graphics.setColor(0xffffff);
		
		// LABEL CODE (player-name)
		String playerName = player.getName();
		int labelWidth = 0;

		String remoteKey = player.getImageKey();
		String remotePath = remoteKey;
		Image playerImg = null;

		String fullUrl = "";
		// Space kept for the picture before it loads, so the name does not jump far when a small
		// picture appears.
		labelWidth = 37;
		int centerY = yPos + this.rowHeight / 2;
		int drawX = this.listLeft + this.padding;
		SharedResource sharedResource = SharedResource.getByName(remoteKey);
		// Index 0 means this image key was never requested; setting it to 1 below keeps later
		// paints from starting a second loader for the same key.
		if (sharedResource.index == 0) {

			fullUrl = (new StringBuffer("http://im.sports-app.example/"))
					.append(remotePath).toString();

			sharedResource.setIndex(1);
			sharedResource.setOriginX(drawX);
			sharedResource.setOriginY(centerY);

			// short paths have no image name, so load without a URL
			if (fullUrl.length() < "http://im.sports-app.example/".length() + 4) {
				ImageLoader2 tempLoader;
				// With two loaders already pending, both are closed and the list restarted before
				// adding this one.
				if (this.extraImages.size() > 0
						&& this.extraPendingCount == 2) {
					ImageLoader2.closeAll(this.extraImages);
					this.extraImages = new Vector();
					this.extraPendingCount = 0;
				}

				tempLoader = new ImageLoader2(null, this, remoteKey);
				this.extraImages.addElement(tempLoader);
				this.extraPendingCount++;
			} else {

				ImageLoader2 tempLoader2;

				if (this.extraImages.size() > 0
						&& this.extraPendingCount == 2) {
					ImageLoader2.closeAll(this.extraImages);
					this.extraImages = new Vector();
					this.extraPendingCount = 0;
				}
				tempLoader2 = new ImageLoader2(fullUrl, this, remoteKey);
				this.extraImages.addElement(tempLoader2);
				this.extraPendingCount++;
			}

		} else if (sharedResource.isSelected()) {

			// Picture is centred in the row and its real width replaces the 37-pixel reserve.
			if ((playerImg = sharedResource.getImage()) != null) {
				centerY = yPos + this.rowHeight / 2 - playerImg.getHeight()
						/ 2;
				labelWidth = playerImg.getWidth();
				graphics.drawImage(playerImg, drawX, centerY, 0);
			}
		}
		// For example with listLeft 5 and padding 5, drawX is 10, and without a picture the name
		// starts at 10 + 37 + 5 = 52.
		int textX = drawX + labelWidth + this.padding;
		int labelWidth2 = UiStyles.boldWhiteStyle.stringWidth(playerName);
		String trunText = "";

		// The name is grown one character at a time; once it is over ten characters and wider than
		// the space to listRight less 5, it is cut at UiStyles.cutIndex and "...." is added.
		if (labelWidth2 > this.listRight - (textX + 5)) {
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < playerName.length(); i++) {
				stringBuffer.append(playerName.charAt(i));
				if (stringBuffer.length() > 10
						&& UiStyles.boldWhiteStyle.stringWidth(stringBuffer
								.toString()) > this.listRight - (textX + 5)) {
					int lastIndex = 0;
					if (stringBuffer.toString().lastIndexOf(' ') != -1) {
						lastIndex = stringBuffer.length() - 1;
						lastIndex = stringBuffer.toString().lastIndexOf(' ');
					}
					trunText = (new StringBuffer(stringBuffer.toString()
							.substring(0, UiStyles.cutIndex(stringBuffer)))).append("....").toString();

					break;
				}
			}

			playerName = trunText;
		}

		// Centres the text vertically in the row.
		int textY = yPos + this.rowHeight / 2
				- UiStyles.boldWhiteStyle.getHeight() / 2;

		UiStyles.boldWhiteStyle.drawString(graphics, playerName, textX, textY);
	}

	/**
	 * Recomputes layout on every call, then draws one of the states below; all exceptions are
	 * printed and end the paint early.
	 */
	public final void paint(Graphics graphics) {
		this.canvasGraphics = graphics;
		int top = 0;

		int index = 0;
		int size = 0;
		boolean selectedIt = false;

		try {
			// Header band height: title font height plus 6.
			int height = this.titleFont.getHeight() + 6;
			this.screenHeight = getHeight();
			this.width = getWidth();

			// 65 pixels at the bottom are the lower background image holding the tab bar.
			this.listBottom = this.screenHeight - (65 + this.gap);
			this.listTop = height + this.gap;

			this.listLeft = this.padding;
			this.listRight = this.width - this.padding;

			// For example a 320-pixel screen gives (320 - 65 - 50) / 3 = 68 pixels per row.
			this.rowHeight = (this.screenHeight - 65 - this.bottomBarHeight)
					/ 3;

			// Leaves the 5-pixel padding on each side.
			this.rowWidth = this.width - 5 * 2;

			if (!this.layoutDone) {
				graphics.setFont(this.titleFont);
				graphics.setColor(3560979);
				graphics.fillRect(0, 0, this.width, height);
				graphics.setColor(0xffffff);
				graphics.drawString("Players", 3, 3, 0);
				
				graphics.drawImage(UiStyles.scaleImage(Image
						.createImage("/lowerbk.jpg"), 65, this.width), 0,
						this.screenHeight - 65, 0);

				drawTabs();

				this.layoutDone = true;
			}

			// Leaving state: the list is not drawn because players may already be released.
			if (this.handlingMenu) {
				if (this.lastPressedMenuTab.equals("more")
						&& Predict2Win.homeGrid.iconImg != null) {
					this.canvasGraphics.drawImage(Predict2Win.homeGrid.iconImg,
							0, 0, 0);
				} else {
					WaitIndicator.drawWaitIcon(canvasGraphics, this.width,
							this.screenHeight);
				}
			} else if (!this.flag) {
				// Skips one paint after direct drawing and re-arms for the next.
				this.flag = true;
			} else {
				if (this.loaded) {
				// when scroll is done
					if (scrollPending) {
						// Redraws the current page in place; index starts at 1 so the first player
						// row sits in the slot below the team row.
						index = 1;
						size = this.players.size();

						// bg
						graphics.drawImage(ImageCache.loadImage("bgimg"), 0,
								height, 0);

						// for team row
						graphics.setColor(3300357);
						graphics.fillRoundRect(this.listLeft, this.listTop,
								this.rowWidth, this.rowHeight, 8, 8);
						if (this.teamLogo != null) graphics.drawImage(this.teamLogo, this.listLeft + 4,
								this.playerRowY + 2, 0);

						int startX = this.listLeft + 4;
						startX += (this.teamLogo == null ? 0 : this.teamLogo.getWidth() / 2)
								- (UiStyles.boldWhiteStyle
										.stringWidth(this.teamSummary) / 2);
						if (startX < this.listLeft + 4) {
							startX = this.listLeft + 2;
						}

						UiStyles.boldWhiteStyle.drawString(graphics,
								this.teamSummary, startX, this.listTop
										+ (this.teamLogo == null ? 0 : this.teamLogo.getHeight()) + 8);

						// for stats button
						String statLabel = "Statistics";
						graphics.setColor(0xf1f0e7);
						int bw = UiStyles.boldStyle.stringWidth(statLabel) + 6;
						int bh = UiStyles.boldStyle.getHeight() + 4;
						startX = getWidth() - bw - 18;

						graphics.setColor(3300357);
						graphics.drawRect(startX - 3, this.statsY - 3, bw + 6,
								bh + 6);

						graphics.setColor(this.selectionColor);
						graphics.fillRect(startX - 2, this.statsY - 2, bw + 4,
								bh + 4);

						graphics.setColor(0xcccccc);
						graphics.drawLine(startX - 1, this.statsY - 1, startX
								+ bw, this.statsY - 1);
						graphics.drawLine(startX - 1, this.statsY - 1,
								startX - 1, this.statsY + bh);

						UiStyles.boldStyle.drawString(graphics, statLabel,
								startX + 4, this.statsY + 2);

						// Page size: two rows if a full page fits, else what is left. For example
						// with 5 players and firstIndex 4, 6 < 5 fails and 5 - 4 = 1 row is drawn.
						int nextIndex = this.firstIndex + 2;
						if (nextIndex < size) {
							if (size >= 2) {
								size = 2;
							}
						} else {
							size -= this.firstIndex;
						}

						for (int i = this.firstIndex; i < this.firstIndex
								+ size; i++) {
							// Slot y is listTop + index * (rowHeight + gap) + gap; for example
							// listTop 30, rowHeight 68, gap 3 and index 1 give 104.
							top = this.listTop + index * this.rowHeight
									+ this.gap * index + this.gap;
							if (top == 0) {
								top = this.gap;
							}
							PlayerInfo player = (PlayerInfo) this.players
									.elementAt(i);

							// The saved selection is highlighted only while focus is on the list.
							if (this.selectedRowIndex == i
									&& !this.focusedInTab) {
								drawPlayerRow(graphics, top, true, player, i);
							} else {
								drawPlayerRow(graphics, top, false, player, i);
							}
							index++;
						}
						// Cleared so later paints do not repeat the redraw unless asked again.
						this.scrollPending = false;
					} else if (this.scrollDirection == 0
							&& this.firstIndex != 0 && this.players != null) {
						// Pages back by two when a downward drag was seen and the page is not the
						// first; the selection moves to the first row of the new page.
						int j = 0;
						size = this.players.size();
						this.firstIndex = this.firstIndex - 2;
						j = 0;
						if (this.scrollOffset <= 0) {
							this.scrollOffset = 0;
							j = 0;
						}
						if (this.scrollOffset > this.players.size()) {
							this.scrollOffset = this.players.size();
							j = 0;
							j = this.players.size();
						}

						graphics.drawImage(ImageCache.loadImage("bgimg"), 0,
								height, 0);

						// for team row
						graphics.setColor(3300357);
						graphics.fillRoundRect(this.listLeft, this.listTop,
								this.rowWidth, this.rowHeight, 8, 8);
						if (this.teamLogo != null) graphics.drawImage(this.teamLogo, this.listLeft + 4,
								this.playerRowY + 2, 0);

						int startX1 = this.listLeft + 4;
						startX1 += (this.teamLogo == null ? 0 : this.teamLogo.getWidth() / 2)
								- (UiStyles.boldWhiteStyle
										.stringWidth(this.teamSummary) / 2);
						if (startX1 < this.listLeft + 4) {
							startX1 = this.listLeft + 2;
						}

						UiStyles.boldWhiteStyle.drawString(graphics,
								this.teamSummary, startX1, this.listTop
										+ (this.teamLogo == null ? 0 : this.teamLogo.getHeight()) + 8);

						// for stats button
						String statLabel1 = "Statistics";
						graphics.setColor(0xf1f0e7);
						int bw1 = UiStyles.boldStyle.stringWidth(statLabel1) + 6;
						int bh1 = UiStyles.boldStyle.getHeight() + 4;
						startX1 = getWidth() - bw1 - 18;

						graphics.setColor(3300357);
						graphics.drawRect(startX1 - 3, this.statsY - 3,
								bw1 + 6, bh1 + 6);

						graphics.setColor(this.selectionColor);
						graphics.fillRect(startX1 - 2, this.statsY - 2,
								bw1 + 4, bh1 + 4);

						graphics.setColor(0xcccccc);
						graphics.drawLine(startX1 - 1, this.statsY - 1, startX1
								+ bw1, this.statsY - 1);
						graphics.drawLine(startX1 - 1, this.statsY - 1,
								startX1 - 1, this.statsY + bh1);

						UiStyles.boldStyle.drawString(graphics, statLabel1,
								startX1 + 4, this.statsY + 2);

						// Pushes the player rows one slot down, below the team row.
						index++;

						int f = this.firstIndex + 2;
						if (f < size) {
							if (size >= 2) {
								size = 2;
							}
						} else {
							size -= this.firstIndex;
						}

						for (int i = this.firstIndex; i < this.firstIndex
								+ size; i++) {
							top = this.listTop + index * this.rowHeight
									+ this.gap * index + this.gap;
							if (top == 0) {
								top = this.gap;
							}
							selectedIt = false;
							if (i == this.firstIndex) {
								this.selectedRowIndex = this.firstIndex;
								selectedIt = true;
							}
							PlayerInfo player = (PlayerInfo) this.players
									.elementAt(i);
							drawPlayerRow(graphics, top, selectedIt, player, i);
							index++;
						}
						// Reset so the next paint does not page again.
						this.scrollDirection = -1;
					} else if (this.scrollDirection == 1
							&& this.firstIndex + 2 < this.totalCount) {
						// Pages forward by two only while rows remain; for example with totalCount
						// 5 and firstIndex 2, 4 < 5 holds and the new page shows row 4 alone.
						int j = 0;
						size = this.players.size();
						this.firstIndex = this.firstIndex + 2;
						if (this.scrollOffset <= 0) {
							this.scrollOffset = 0;
							j = 0;
						}
						if (this.scrollOffset > this.players.size()) {
							this.scrollOffset = this.players.size();
							j = 0;
							j = this.players.size();
						}

						graphics.drawImage(ImageCache.loadImage("bgimg"), 0,
								height, 0);

						// for team row
						graphics.setColor(3300357);
						graphics.fillRoundRect(this.listLeft, this.listTop,
								this.rowWidth, this.rowHeight, 8, 8);
						if (this.teamLogo != null) graphics.drawImage(this.teamLogo, this.listLeft + 4,
								this.playerRowY + 2, 0);

						int startX2 = this.listLeft + 4;
						startX2 += (this.teamLogo == null ? 0 : this.teamLogo.getWidth() / 2)
								- (UiStyles.boldWhiteStyle
										.stringWidth(this.teamSummary) / 2);
						if (startX2 < this.listLeft + 4) {
							startX2 = this.listLeft + 2;
						}
						graphics.setFont(this.boldFont);
						graphics.setColor(0xffffff);
						UiStyles.boldWhiteStyle.drawString(graphics,
								this.teamSummary, startX2, this.listTop
										+ (this.teamLogo == null ? 0 : this.teamLogo.getHeight()) + 8);

						// for stats button
						String statLabel2 = "Statistics";
						graphics.setColor(0xf1f0e7);
						int bw2 = UiStyles.boldStyle.stringWidth(statLabel2) + 6;
						int bh2 = UiStyles.boldStyle.getHeight() + 4;
						this.statsX = getWidth() - bw2 - 18;

						graphics.setColor(3300357);
						graphics.drawRect(this.statsX - 3, this.statsY - 3,
								bw2 + 6, bh2 + 6);

						graphics.setColor(this.selectionColor);
						graphics.fillRect(this.statsX - 2, this.statsY - 2,
								bw2 + 4, bh2 + 4);

						graphics.setColor(0xcccccc);
						graphics.drawLine(this.statsX - 1, this.statsY - 1,
								this.statsX + bw2, this.statsY - 1);
						graphics.drawLine(this.statsX - 1, this.statsY - 1,
								this.statsX - 1, this.statsY + bh2);

						UiStyles.boldStyle.drawString(graphics, statLabel2,
								this.statsX + 4, this.statsY + 2);

						index++;

						int nextIndex1 = this.firstIndex + 2;
						if (nextIndex1 < size) {
							if (size >= 2) {
								size = 2;
							}
						} else {
							size -= this.firstIndex;
						}

						for (int i = this.firstIndex; i < this.firstIndex
								+ size; i++) {
							top = this.listTop + index * this.rowHeight
									+ this.gap * index + this.gap;
							if (top == 0) {
								top = this.gap;
							}
							selectedIt = false;
							if (i == this.firstIndex) {
								this.selectedRowIndex = this.firstIndex;
								selectedIt = true;
							}
							PlayerInfo player = (PlayerInfo) this.players
									.elementAt(i);
							drawPlayerRow(graphics, top, selectedIt, player, i);
							index++;
						}
						this.scrollDirection = -1;
					} else if (!this.flag) {
						this.flag = true;
					}
				} else if (!this.loaded && this.players != null) {
					// First full paint after players arrive; it also fixes the team-row and button
					// positions used by later paints and hit tests.
					this.playerIds = null;
					this.playerIds = new Vector();
					size = this.players.size();

					graphics.drawImage(ImageCache.loadImage("bgimg"), 0,
							height, 0);

					this.playerRowY = this.listTop;
					// Centres the Statistics button in the team row using the small font height;
					// for example listTop 30, rowHeight 68 and a 12-pixel font give 58.
					this.statsY = this.listTop + this.rowHeight / 2
							- this.smallFont.getHeight() / 2;

					// for team row
					graphics.setColor(3300357);
					graphics.fillRoundRect(this.listLeft, this.listTop,
							this.rowWidth, this.rowHeight, 8, 8);
					// With no logo given, the team name is used as the image key, in the same way
					// as the player images. The logo is then only filled in on a later paint once
					// the image has loaded; until then the row is drawn without it.
					if (this.teamLogo == null) {
						String remoteKey = this.teamName;
						String remotePath = remoteKey;
						SharedResource sharedResource_team = SharedResource
								.getByName(remoteKey);
						if (sharedResource_team.index == 0) {
							String fullUrl = (new StringBuffer(
									"http://im.sports-app.example/"))
									.append(remotePath).toString();
							// Marks the team image as requested so later paints do not start
							// another loader.
							sharedResource_team.setIndex(1);

							if (fullUrl.length() < "http://im.sports-app.example/"
									.length() + 4) {
								new ImageLoader2(null, this, remoteKey);
							} else {

								new ImageLoader2(fullUrl, this, remoteKey);
							}

						} else if (sharedResource_team.isSelected()) {

							this.teamLogo = sharedResource_team.getImage();
						}
					}
					int startX3 = this.listLeft + 4;
					startX3 += (this.teamLogo == null ? 0 : this.teamLogo.getWidth() / 2)
							- (UiStyles.boldWhiteStyle
									.stringWidth(this.teamSummary) / 2);
					if (startX3 < this.listLeft + 4) {
						startX3 = this.listLeft + 2;
					}
					graphics.setFont(this.boldFont);
					graphics.setColor(0xffffff);
					UiStyles.boldWhiteStyle.drawString(graphics,
							this.teamSummary, startX3, this.listTop
									+ (this.teamLogo == null ? 0 : this.teamLogo.getHeight()) + 8);

					this.playerRowY = this.listTop + 0 * this.rowHeight + 0
							+ this.gap;

					index++;

					if (this.teamLogo != null) graphics.drawImage(this.teamLogo, this.listLeft + 4,
							this.playerRowY + 2, 0);

					// First page shows at most two players.
					if (size >= 2) {
						size = 2;
					}

					for (int i = this.firstIndex; i < this.firstIndex + size; i++) {
						graphics.setFont(this.boldFont);
						top = this.listTop + index * this.rowHeight
								+ this.gap * index + this.gap;
						if (top == 0) {
							top = this.gap;
						}
						selectedIt = false;
						// Highlights the saved selection, which is 0 until keys or selectItem
						// change it.
						if (i == this.selectedRowIndex) {
							selectedIt = true;
						}
						PlayerInfo player = (PlayerInfo) this.players
								.elementAt(i);
						drawPlayerRow(graphics, top, selectedIt, player, i);
						index++;
						this.playerIds.addElement(new Integer(i));
					}

					// for stats button
					String statLabel3 = "Statistics";
					graphics.setColor(0xf1f0e7);
					int bw3 = UiStyles.boldStyle.stringWidth(statLabel3) + 6;
					int bh3 = UiStyles.boldStyle.getHeight() + 4;
					this.statsX = getWidth() - bw3 - 18;
					// Fixed here from the loaded list; paging and cursor moves read it afterwards.
					this.totalCount = this.players.size();

					graphics.setColor(this.selectionColor);
					graphics.fillRect(this.statsX - 2, this.statsY - 2,
							bw3 + 4, bh3 + 4);

					graphics.setColor(0xcccccc);
					graphics.drawLine(this.statsX - 1, this.statsY - 1,
							this.statsX + bw3, this.statsY - 1);
					graphics.drawLine(this.statsX - 1, this.statsY - 1,
							this.statsX - 1, this.statsY + bh3);

					UiStyles.boldStyle.drawString(graphics, statLabel3,
							this.statsX + 4, this.statsY + 2);

					// From now on only the paging and scrollPending branches draw the list.
					this.loaded = true;
				} else {
					// No players yet: background and wait icon only.
					graphics.drawImage(ImageCache.loadImage("bgimg"), 0,
							height, 0);

					WaitIndicator.drawWaitIcon(graphics, this.width, this.screenHeight);
				}
			}

			int count = 0;
			if (this.players != null) {
				count = this.players.size();
			}
			// A down arrow left of centre, just above the lower bar, when rows remain past this
			// page; both arrows need more than two players.
			if (count > 2 && this.firstIndex + 2 < this.players.size()) {
				int x3 = this.width / 2 - 4;
				int y3 = this.screenHeight - 65 - 4 - 2;

				this.canvasGraphics.setColor(0);
				this.canvasGraphics
						.fillTriangle(x3 - 4, y3, x3 + 4, y3, x3, y3 + 4);

			}
			// An up arrow right of centre when earlier pages exist.
			if (count > 2 && this.firstIndex > 0) {
				int x2 = this.width / 2 + 4;
				int y2 = this.screenHeight - 65 - 4 - 2;

				this.canvasGraphics.setColor(0);
				this.canvasGraphics.fillTriangle(x2, y2, x2 + 4, y2 + 4,
						x2 - 4, y2 + 4);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void keyPressed(int keyCode) {
		// handlingMenu is set before the repaint so the pending paint draws the wait state, since
		// releasePlayers nulls the list it would otherwise draw.
		if (keyCode == -8 || keyCode == -19) {
			this.handlingMenu = true;
			repaint();
			releasePlayers();
			Navigator.openMenuCommand("teams");
			this.tabLabels.removeAllElements();
			this.tabLabels = null;
		}
	}

	protected final void keyReleased(int keyCode) {
		int gameAction;

		// FIRE opens team statistics for tab 4, the labelled menu for tabs 0 to 3, or the selected
		// player's statistics when focus is on the list.
		if ((gameAction = getGameAction(keyCode)) == Canvas.FIRE) {
			if (this.focusedInTab) {
				if (this.currentTabIndex == 4) {
					this.handlingMenu = true;
					repaint();
					releasePlayers();
					Navigator.openTeamStats(this.teamId, this.teamSummary);

				} else {
					this.handlingMenu = true;
					repaint();
					releasePlayers();
					Navigator
							.openMenuCommand((String) this.tabLabels
									.elementAt(this.currentTabIndex));
					this.tabLabels.removeAllElements();
					this.tabLabels = null;
				}
			} else if (this.players != null && this.players.size() > 0) {
				PlayerInfo playerInfo = (PlayerInfo) this.players
						.elementAt(this.selectedRowIndex);
				this.handlingMenu = true;
				repaint();
				releasePlayers();
				Navigator.openPlayerStats(playerInfo.getId(), playerInfo);
			}
			return;
		} else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			// selRow is relative to the page and gives the row position; the player is looked up
			// by its index in the whole list. A list not loaded yet or empty draws nothing.
			int selRow = this.selectedRowIndex - this.firstIndex;
			try {
				PlayerInfo selPlayer = (PlayerInfo) this.players.elementAt(this.selectedRowIndex);
				int selPos = this.listTop + (selRow + 1)
						* this.rowHeight + this.gap * (selRow + 1) + this.gap;
				// Drawn straight onto the saved Graphics at the row's page slot; selRow + 1 skips
				// the team row.
				this.drawPlayerRow(this.canvasGraphics, selPos, true,
						selPlayer, selRow + 1);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first UP or DOWN after tab focus only moves focus back to the list, redraws the
			// tabs unfocused and stops there.
			if (this.focusedInTab
					&& (gameAction == Canvas.UP || gameAction == Canvas.DOWN)) {
				this.focusedInTab = false;
				this.tabFocused = false;
				try {
					this.drawTabs();
					repaint();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			this.focusedInTab = false;
			// Works out how many rows the page holds, as paint does, to give the cursor its page
			// bounds.
			int currentCount = this.totalCount;
			int currentStart = this.firstIndex;
			int currentEnd = this.firstIndex + 2;
			if (currentEnd < currentCount) {
				if (currentCount >= 2) {
					currentCount = 2;
				}
			} else {
				currentCount -= this.firstIndex;
			}

			// UP passes 1 and DOWN passes 0, with page size 2; selectItem is the callback that
			// takes a new selection and page start and triggers a page redraw.
			if (gameAction == Canvas.UP) {
				FeedParser.moveCursor(this, 1, this.selectedRowIndex,
						currentStart, this.firstIndex + currentCount,
						this.totalCount, 2);
			} else if (gameAction == Canvas.DOWN) {
				FeedParser.moveCursor(this, 0, this.selectedRowIndex,
						currentStart, this.firstIndex + currentCount,
						this.totalCount, 2);
			}

			return;
		} else if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
			int selRow = this.selectedRowIndex - this.firstIndex;
			try {
				PlayerInfo selPlayer = (PlayerInfo) this.players.elementAt(this.selectedRowIndex);

				int selPos = this.listTop + (selRow + 1)
						* this.rowHeight + this.gap * (selRow + 1) + this.gap;
				// Draws the selected row unhighlighted, since focus is leaving the list.
				this.drawPlayerRow(this.canvasGraphics, selPos, false,
						selPlayer, selRow + 1);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (this.selectedRowIndex != -2) {
				// Entering the tab bar first steps the index against the key so the step below
				// cancels it; for example tab 2 with RIGHT goes to 1 and back to 2. From -1, RIGHT
				// lands on tab 0.
				if (!this.focusedInTab) {
					if (this.currentTabIndex < 4
							&& gameAction == Canvas.RIGHT) {
						currentTabIndex--;
					} else if (this.currentTabIndex > 0
							&& gameAction == Canvas.LEFT) {
						currentTabIndex++;
					}
				}
				if (this.currentTabIndex < 0) {
					this.currentTabIndex = -1;
				}
				this.focusedInTab = true;
				repaint();
			}
			// The old tab is drawn plain first, then the index moves and the new tab is drawn
			// focused.
			this.tabFocused = false;
			try {
				this.drawTabs();
				repaint();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// RIGHT stops at 4 (the Statistics button) and LEFT at 0.
			if (this.currentTabIndex < 4
					&& gameAction == Canvas.RIGHT) {
				this.currentTabIndex++;
			} else if (this.currentTabIndex > 0
					&& gameAction == Canvas.LEFT) {
				this.currentTabIndex--;

			} else {
				this.reloadRequested = false;
			}
			this.tabFocused = true;
			try {
				this.drawTabs();
				repaint();
			} catch (IOException e2) {
				e2.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties and nulls the player list before the screen is left.
	 */
	private void releasePlayers() {
		Predict2Win.resetRange(10700);
		if (this.players != null) {
			this.players.removeAllElements();
		}
		this.players = null;
	}

	/**
	 * Places the tab bar 55 pixels above the bottom with a 50-pixel tap height. With index -1 it
	 * draws all four icons and measures the bar; otherwise it redraws only the current tab in its
	 * focused or plain form.
	 */
	private void drawTabs() throws IOException {
		this.tabsY = this.screenHeight - 55;
		this.tabsX = 2;
		this.tabsBottom = this.tabsY + this.bottomBarHeight;

		if (this.tabLabels == null) {
			this.tabLabels = new Vector();
			this.tabLabels.addElement("homes");
			this.tabLabels.addElement("news");
			this.tabLabels.addElement("my point");
			this.tabLabels.addElement("more");
		}

		if (this.currentTabIndex == -1) {
			this.tabWidth = ImageCache.loadIcon("homes", false).getWidth();
			this.canvasGraphics.drawImage(ImageCache.loadIcon("homes", false),
					2, this.tabsY, 0);

			// Icons sit tabWidth + 2 apart; for example tabWidth 50 gives x 2, 54, 106 and 158.
			int newsX = 2 + this.tabWidth + 2;
			this.canvasGraphics.drawImage(ImageCache.loadIcon("news", false),
					newsX, this.tabsY, 0);

			int pointX = newsX + this.tabWidth + 2;
			this.canvasGraphics.drawImage(
					ImageCache.loadIcon("my point", false), pointX, this.tabsY, 0);

			int moreX = pointX + this.tabWidth + 2;
			this.canvasGraphics.drawImage(ImageCache.loadIcon("more", false),
					moreX, this.tabsY, 0);

			// The tap area's right edge is the last icon's x plus tabSpacing. Taps map to tabs by
			// dividing by the icon pitch, tabWidth + 2.
			this.tabsRight = moreX + this.tabSpacing;
		} else {

			// Each tab is redrawn at the same x used by the full bar, so tabWidth must already
			// have been set by a -1 call.
			if (this.currentTabIndex == 0) {
				this.canvasGraphics.drawImage(ImageCache.loadIcon("homes",
						this.tabFocused), 2, this.tabsY, 0);
			} else if (this.currentTabIndex == 1) {
				this.canvasGraphics.drawImage(ImageCache.loadIcon("news",
						this.tabFocused), 2 + 1
						* (this.tabWidth + 2), this.tabsY, 0);
			} else if (this.currentTabIndex == 2) {
				this.canvasGraphics.drawImage(ImageCache.loadIcon("my point",
						this.tabFocused), 2 + 2
						* (this.tabWidth + 2), this.tabsY, 0);
			} else if (this.currentTabIndex == 3) {
				this.canvasGraphics.drawImage(ImageCache.loadIcon("more",
						this.tabFocused), 2 + 3
						* (this.tabWidth + 2), this.tabsY, 0);
			} else if (this.currentTabIndex == 4) {
				// Tab 4 is an outline round the Statistics button, using the statsX and statsY
				// from paint.
				String label = "Statistics";
				int bw = UiStyles.boldStyle.stringWidth(label) + 6;
				int bh = UiStyles.boldStyle.getHeight() + 4;
				if (this.tabFocused) {
					this.canvasGraphics.setColor(8100434);
				} else {
					this.canvasGraphics.setColor(3300357);
				}
				this.canvasGraphics.drawRect(this.statsX - 3, this.statsY - 3,
						bw + 6, bh + 6);
			}
		}
	}

	/**
	 * Any press above the bottom of the Statistics button, whatever its x, draws the button
	 * pressed. A focused tab is drawn plain and set to -2, then a press inside the tab bar focuses
	 * the tab under it.
	 */
	public final void pointerPressed(int x1, int y1) {
		String label = "Statistics";
		int bw = UiStyles.boldStyle.stringWidth(label) + 6;
		int bh = UiStyles.boldStyle.getHeight() + 4;
		int startX = getWidth() - bw - 18;
		if (y1 < statsY + bh) {
			statsFocused = true;
			drawTab(label, startX, statsY, bw, bh, false);
		}
		if (this.currentTabIndex >= 0) {
			this.tabFocused = false;
			try {
				this.drawTabs();
				// Set false so the repaint does not draw over the tab just redrawn.
				this.flag = false;
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.currentTabIndex = -2;
		}
		this.pressX = x1;
		this.pressY = y1;
		this.dragging = false;
		if (this.tabsY <= this.pressY && this.tabsX <= this.pressX
				&& this.tabsBottom >= this.pressY
				&& this.tabsRight >= this.pressX) {
			// Turns the tap x into a tab index. For example, with tabsX 2 and tabWidth 50, a tap
			// at x=120 gives tab 2.
			this.currentTabIndex = (this.pressX - this.tabsX)
					/ (this.tabWidth + 2);
			this.tabFocused = true;
			try {
				this.drawTabs();
				repaint();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Draws a text button; the flag parameter picks normal style (selection colour, light edge,
	 * dark text) or pressed style (focus colour, black edge, white text), while this.flag is the
	 * canvas field.
	 */
	private void drawTab(String label, int x, int y, int w, int h, boolean flag) {
		if (flag) {
			this.canvasGraphics.setColor(this.selectionColor);
		} else {
			this.canvasGraphics.setColor(this.focusColor);
		}
		this.canvasGraphics.fillRect(x - 2, y - 2, w + 4, h + 4);

		if (flag) {
			this.canvasGraphics.setColor(0xcccccc);
		} else {
			this.canvasGraphics.setColor(0);
		}
		this.canvasGraphics.drawLine(x - 1, y - 1, x + w, y - 1);
		this.canvasGraphics.drawLine(x - 1, y - 1, x - 1, y + h);

		if (flag) {
			UiStyles.boldStyle.drawString(this.canvasGraphics, label, x + 4,
					y + 2);
		} else {
			UiStyles.boldWhiteStyle.drawString(this.canvasGraphics, label, x + 4,
					y + 2);
		}
		// Makes the next paint skip the list so the button just drawn stays visible.
		this.flag = false;
		repaint();
	}

	/**
	 * Only records direction; for example a press at y 200 moved to 150 gives 1, a forward page.
	 * Paging happens on the repaint that pointerReleased requests after a drag.
	 */
	public final void pointerDragged(int x, int y) {
		if (this.pressY < y) {
			this.scrollDirection = 0;
		} else if (this.pressY > y) {
			this.scrollDirection = 1;
		}
		this.dragging = true;
		this.pressX = x;
		this.pressY = y;

	}

	/**
	 * Restores the Statistics button, clears tab focus, then on a tap (no drag) acts on what was
	 * hit: a tab opens its menu, a player row opens that player's statistics, and the team row
	 * opens team statistics.
	 */
	public final void pointerReleased(int x1, int y1) {

		if (statsFocused) {
			String label = "Statistics";
			int bw = UiStyles.boldStyle.stringWidth(label) + 6;
			int bh = UiStyles.boldStyle.getHeight() + 4;
			int startX = getWidth() - bw - 18;

			statsFocused = false;
			drawTab(label, startX, statsY, bw, bh, true);
		}
		int panelIndex = -1;
		if (this.currentTabIndex >= 0) {
			this.tabFocused = false;
			try {
				this.drawTabs();
				this.flag = false;
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.currentTabIndex = -2;
		}
		this.pressX = x1;
		this.pressY = y1;

		if (!this.dragging) {
			if (this.tabsY <= this.pressY && this.tabsX <= this.pressX
					&& this.tabsBottom >= this.pressY
					&& this.tabsRight >= this.pressX) {

				panelIndex = (this.pressX - this.tabsX) / (this.tabWidth + 2);

				this.handlingMenu = true;
				this.lastPressedMenuTab = (String) this.tabLabels
						.elementAt(panelIndex);
				repaint();
				releasePlayers();
				Navigator.openMenuCommand((String) this.tabLabels
						.elementAt(panelIndex));
				this.tabLabels.removeAllElements();
				this.tabLabels = null;
			} else if (!(this.pressX > this.listLeft
					&& this.pressX < this.listLeft + this.rowWidth
					&& this.pressY > this.listTop && this.pressY < this.listTop
					+ this.rowHeight)) {
				// Checks up to two row slots, the first starting one row height below playerRowY
				// and each next one rowHeight + gap further, with strict bounds.
				int numRowsToShow = this.players.size();
				int maxRows = 2;
				if (numRowsToShow > maxRows) {
					numRowsToShow = maxRows;
				}
				int y = this.playerRowY + this.rowHeight;
				for (int i = 0; i < numRowsToShow; i++) {
					if (this.pressX > this.listLeft
							&& this.pressX < this.listRight
							&& this.pressY > y
							&& this.pressY < y + this.rowHeight) {
						panelIndex = this.firstIndex + i;
					}
					y += this.rowHeight + this.gap;
				}
				if (panelIndex != -1) {
					PlayerInfo temp = (PlayerInfo) this.players.elementAt(panelIndex);
					this.handlingMenu = true;
					repaint();
					releasePlayers();
					Navigator.openPlayerStats(temp.getId(), temp);
				}

				repaint();
			} else {
				// Tap inside the team row rectangle.
				this.handlingMenu = true;
				repaint();
				releasePlayers();
				Navigator.openTeamStats(this.teamId, this.teamSummary);
			}
		} else {
			repaint();
		}
		// Marks that no press is in progress.
		this.pressX = -1;
		this.pressY = -1;

	}

	public final void sizeChanged(int w, int h) {
		// Forces header, lower background and tabs to be drawn again at the new size.
		this.layoutDone = false;
		repaint();
	}

	public final void onImage(Image img, int id) {
		SharedResource sharedResource = SharedResource.getById(id);
		// Entries never requested or reset to 0 do not take the image.
		if (sharedResource.getIndex() != 0) {
			sharedResource.setImage(img);
			sharedResource.setSelected(true);
		}
		this.loaded = true;
		repaint();

	}

	public final void onImageNamed(Image img, String name) {
		SharedResource sharedResource = SharedResource.getByName(name);
		// A null image resets the entry to 0 so the next paint of that row requests it again.
		if (sharedResource.getIndex() != 0 && !name.equals("NoImage")) {
			if (img == null) {
				sharedResource.setIndex(0);
				sharedResource.setOriginX(0);
				sharedResource.setOriginY(0);
				return;
			}
			sharedResource.setImage(img);
			sharedResource.setSelected(true);
			// The next paint redraws the page, now with the loaded image.
			this.scrollPending = true;
			repaint();
		}
	}

	/**
	 * Parse progress, raw rows and errors change no state here.
	 */
	public final void onParsed(String key) {
	}

	public final void onRowsLoaded(String data[][]) {
	}

	public final void onError(Exception e) {
	}

	/**
	 * selectedIndex is absolute in players and firstIndex is the page start; the next paint
	 * redraws that page through the scrollPending branch.
	 */
	public final void selectItem(int selectedIndex, int firstIndex) {
		this.selectedRowIndex = selectedIndex;
		this.firstIndex = firstIndex;
		this.scrollPending = true;
		repaint();
	}
}
