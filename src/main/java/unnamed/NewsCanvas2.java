/*
 * Full-screen canvas showing a single news entry, the element at selectedIndex of entries. It
 * draws an icon with up to two bold title lines and a subtitle, a wrapped body box, a Continue
 * button, and a bottom bar of four icon tabs. paint draws the title bar, bottom background and
 * tabs once per layout, then the entry and button once. After that, key and pointer handlers draw
 * straight into the Graphics saved by paint. Tabs are chosen by LEFT/RIGHT or touch and opened
 * through Navigator, while FIRE or a tap on the content hands the entry's description to
 * platformRequest. Once finished is set, paint shows only a waiting state.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NewsCanvas2 extends Canvas implements ResultListener {
	/**
	 * Pointer position of the current gesture; pointerReleased sets both back to -1 when the
	 * gesture is handled.
	 */
	private int lastX = -1, lastY = -1;

	/**
	 * Set by any drag after a press; a release that ends a drag opens neither a tab nor the entry.
	 */
	private boolean dragged = false;

	/**
	 * Cleared by sizeChanged so the title bar, bottom background and tabs are drawn again at the
	 * new size.
	 */
	private boolean layoutDone = false;

	private Font titleFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);

	private Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/**
	 * Graphics kept from the most recent paint; the handlers draw into it directly, so they rely
	 * on paint having run first.
	 */
	private Graphics graphics = null;

	private int spare = 0;

	/**
	 * Bounds of the tab bar's touch area, set in drawTabs and compared with pointer coordinates.
	 */
	private int menuTop = 0;

	private int menuLeft = 0;

	private int menuBottom = 0;

	private int menuRight = 0;

	/**
	 * Top-left of the Continue button as placed by paint, read by the LEFT/RIGHT and UP/DOWN
	 * handlers to redraw its outline.
	 */
	private int buttonLeft = 0;

	private int buttonTop = 0;

	/**
	 * Tab names in left-to-right drawing order, so a tab index picks its name; created by drawTabs
	 * and dropped once a tab is opened.
	 */
	private Vector menuItems = null;

	/**
	 * Added to the last tab's left edge to give menuRight, the right end of the tab touch area.
	 */
	private int itemSpacing = 50;

	/**
	 * Height of the tab touch area; paint also subtracts it before splitting the screen into box
	 * heights.
	 */
	private int bottomGap = 50;

	private int listTop = 0;

	private int boxLeft = 0;

	private int contentBottom = 0;

	private int contentRight = 0;

	private int boxWidth = 0;

	private int boxHeight = 0;

	private int padding = 5;

	private int gap = 5;

	private Vector entries = null;

	private Vector hitAreas = null;

	private boolean listDrawn = false;

	private int screenHeight = 0;

	private int screenWidth = 0;

	private boolean finished = false;

	/**
	 * Index in entries of the one entry shown; every draw and every platform request reads this
	 * element.
	 */
	private int selectedIndex = -1;

	/**
	 * Loaded by the first drawEntry and reused on later draws; cleared when leaving through
	 * keyPressed.
	 */
	private Image icon = null;

	private int itemWidth = 0;

	/**
	 * Focused tab, 0 to 3 for homes, news, my point and more. -1 means none and makes drawTabs
	 * draw all four plain. A pointer release sets -2, for which drawTabs draws nothing.
	 */
	private int menuIndex = -1;

	private boolean highlight = false;

	/**
	 * When false, the next paint returns at once instead of drawing over what was drawn directly,
	 * and sets it true again.
	 */
	private boolean skipPaint = true;

	private boolean buttonDown = false;

	private int highlightColor = 0x7b9a52;

	private int normalColor = 0x325c05;

	/**
	 * Tab tapped last; paint shows the home grid image instead of the wait icon when this is
	 * "more".
	 */
	private String selectedTag = "";

	/**
	 * Both button colours get the same grey, so drawButton fills alike in either state; full
	 * screen mode lets getHeight span the display, which the layout in paint depends on.
	 */
	public NewsCanvas2(int selected, Vector newsEntries, Image imageForItem) {
		selectedIndex = selected;
		entries = newsEntries;
		icon = imageForItem;
		highlightColor = 0xb6b6aa;
		normalColor = 0xb6b6aa;
		NewsCanvas2.this.setFullScreenMode(true);
	}

	private static Image createBoxImage(int width, int height,
			boolean withAlpha, int color, int alpha) {
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		// The default black fill makes the corners outside the rounded shape differ from 0x333333,
		// so with alpha they become fully transparent while the shape becomes 0xCC333333, about 80
		// percent opaque.
		g.fillRect(0, 0, width, height);
		g.setColor(0x333333);
		g.fillRoundRect(0, 0, width, height, 12, 12);
		int[] rgb = new int[(width * height)];
		img.getRGB(rgb, 0, width, 0, 0, width, height);
		if (withAlpha) {
			for (int i = 0; i < rgb.length; i++) {
				if ((rgb[i] & 0x00FFFFFF) == 0x333333) {
					rgb[i] = 0xCC333333;
				} else {
					rgb[i] = 0x00000000;
				}
			}
		}
		return Image.createRGBImage(rgb, width, height, withAlpha);
	}

	/**
	 * The Vector is not read; new data only triggers a repaint.
	 */
	public final void onResult(Vector data) {
		this.repaint();
	}

	/**
	 * Fills a box one and a half box heights tall, draws the getUrl text wrapped to the box width,
	 * and returns the last line drawn.
	 */
	private String drawWrappedBody(Graphics g, int skip, int y,
			boolean highlighted, BookInfo newsEntry,String msg) {
		String text = "";

		g.setColor(8100434);
		g.fillRoundRect(boxLeft, y, boxWidth, boxHeight + (boxHeight / 2),8, 8);
		String line = newsEntry.getUrl();
		int pos = 0;
		int tx = boxLeft + padding;

		int ty = y + (skip / 2);

		// The line count follows the vertical position, not the box height: with skip 16 and y
		// 100, ty is 108 and lines is 108/16 - 2 = 4.
		int lines = (ty / skip) - 2;

		final int lineWidth = UiStyles.plainStyle.stringWidth(line) ;

		for (int i = 0; i < lines && pos < line.length(); i++) {

			StringBuffer lineBuf = new StringBuffer();
			text = line.substring(pos);

			// If the whole string fits on one line, it is drawn as it is. Only text that
			// overflows goes through the wrapping loop, and a rest that fits is drawn whole.
			if (lineWidth > contentRight - (tx + 5)) {
				// Characters are added one at a time until the buffer holds more than 10 and is
				// wider than the space left.
				while (pos < line.length()) {

					char c = line.charAt(pos);
					lineBuf.append(c);
					if (lineBuf.length() > 10
							&& UiStyles.plainStyle.stringWidth(lineBuf.toString()) > contentRight
									- (tx + 5)) {

						// The buffer holds p0..pos, so stepping back by its length minus the
						// space's index s leaves pos at p0 + s - 1. The +2 below then starts the
						// next line just after the space.
						if (lineBuf.toString().lastIndexOf(' ') != -1) {
							pos -= (lineBuf.length() - lineBuf.toString()
									.lastIndexOf(' '));
						} else {
							// no space: the last character starts the next line
							pos -= 2;
						}

						text = lineBuf.toString().substring(0,
								UiStyles.cutIndex(lineBuf));
						// Only the last allowed line gets "..." to show the text was cut.
						if (i == lines - 1) {
							text = text + "...";
						}

						break;
					}
					pos++;
				}
				// Together with the step back above, this skips the break space; with no space,
				// pos lands on the overflowing character.
				pos = pos + 2;
			} else {
				pos = line.length();
			}

			UiStyles.plainStyle.drawString(g, text ,tx,ty);

			ty = ty + UiStyles.plainStyle.getHeight() + 3;
		}
		return text;
	}

	/**
	 * Draws the icon at the left, up to two bold lines from getAuthor beside it and one plain line
	 * from getPublisher under them.
	 */
	private void drawEntry(Graphics g, int y, boolean highlighted,
			BookInfo newsEntry) throws IOException {

		if (highlighted) {
			g.setColor(0x3333ff);
		} else {
			g.setColor(0xffffff);
		}

		String text = newsEntry.getAuthor();
		String description = newsEntry.getPublisher();
		String url = newsEntry.getIsbn();

		// The icon comes from ImageCache2 by the getIsbn value when that is non-empty, otherwise
		// from the bundled /icon.gif scaled to the box.
		if (icon == null) {

			if (url != null && !url.equals("")) {
				icon = ImageCache2.getImage(url);
			} else {
				icon = Image.createImage("/icon.gif");
				// The scale keeps the aspect ratio: with boxHeight 90, (90/6)<<2 gives 60, and a
				// 32x32 icon gets 32*15*4/32 = 60 on its other side.
				icon = UiStyles.scaleImage(icon, boxHeight / 6 << 2,
						(icon.getWidth() * (boxHeight / 6) << 2)
								/ icon.getHeight());
			}
		}

		// Centres the icon within one box height.
		int iy = y + (boxHeight / 2) - (icon.getHeight() / 2);
		int ix = boxLeft + padding;
		g.drawImage(icon, ix, iy, Graphics.TOP|Graphics.LEFT);

		int pos = 0;
		int tx = boxLeft + padding + icon.getWidth() + padding;
		int ty = y;

		ty = ty + (boxHeight / 2) - (icon.getHeight() / 2);
		tx = boxLeft + padding + icon.getWidth() + padding;

		// Width limit per line is contentRight - tx + padding; with a 240 px screen, padding 5 and
		// a 60 px icon, tx is 75 and the limit is 235 - 75 + 5 = 165 px.
		int lines = 2;
		for (int i = 0; i < lines && pos < text.length(); i++) {
			String shownText = "";
			boolean firstImage;

			if (i == 0) {
				firstImage = true;
			} else {
				firstImage = false;
			}

			StringBuffer lineBuf = new StringBuffer();

			// after the first line, the character at the break is skipped
			while (true) {
				// Passes alternate between appending the character at pos while the line is under
				// the limit and advancing pos, so on break pos is the first character not taken.
				if (firstImage) {
					if (pos < text.length()) {
						if (UiStyles.boldStyle.stringWidth(lineBuf.toString()) < contentRight
								- tx + padding) {
							char c = text.charAt(pos);
							lineBuf.append(c);
							shownText = lineBuf.toString();
							firstImage = false;
							continue;
						}
						// On the second and last line, the cut leaves room for "...". A line with
						// no space is cut before its last character.
						if (i == 1
								&& UiStyles.boldStyle.stringWidth(lineBuf
										.toString()
										+ "...") > contentRight - tx
										+ padding) {
							pos -= (lineBuf.length() - lineBuf.toString()
									.lastIndexOf(' '));
							shownText = lineBuf.toString().substring(0,
									UiStyles.cutIndex(lineBuf))
									+ "...";
						} else {
							// On the first line the text is cut at its last space and pos moves
							// back to that space.
							if (lineBuf.toString().lastIndexOf(' ') != -1) {
								pos -= (lineBuf.length() - lineBuf
										.toString().lastIndexOf(' '));
								shownText = lineBuf.toString().substring(0,
										lineBuf.toString().lastIndexOf(' '));
							}
						}
					}
					break;
				}
				pos++;
				firstImage = true;
			}

			UiStyles.boldStyle.drawString(g, shownText, tx, ty);

			ty = ty + UiStyles.boldStyle.getHeight() + 3;
		}

		// The subtitle starts at the title's x, below the last title line drawn.
		UiStyles.plainStyle.drawString(g, description, tx, ty);

	}

	public final void paint(Graphics g) {
		graphics = g;
		try {

			// Layout for a 240x320 screen with a 20 px title font: skip 26, contentBottom 320 - 65
			// - 5 = 250, boxHeight (320 - 65 - 50)/3 = 68, boxWidth 230.
			int skip = titleFont.getHeight() + 6;

			screenHeight = getHeight();
			screenWidth = getWidth();

			// 65 is the height of the bottom background image drawn below.
			contentBottom = screenHeight - 65 - gap;
			listTop = skip + gap;
			boxLeft = padding;
			contentRight = screenWidth - padding;

			boxHeight = (screenHeight - 65 - bottomGap) / 3;
			boxWidth = screenWidth - 10;

			// Runs on the first paint and after sizeChanged; the first drawTabs call has menuIndex
			// -1, which sets itemWidth and menuRight for the touch code.
			if (!layoutDone) {
				createBoxImage(boxWidth, boxHeight, true, 0x333333, 0xCC333333);
				createBoxImage(boxWidth, boxHeight, false, 0x333333, 0xCC333333);

				graphics.setFont(titleFont);
				graphics.setColor(0x365613);
				graphics.fillRect(0, 0, screenWidth, skip);
				graphics.setColor(0xffffff);
				graphics.drawString("News", 3, 3, 0);

				int height = 65;
				int width = screenWidth;

				Image image = Image.createImage("/lowerbk.jpg");
				image = UiStyles.scaleImage(image, height, width);

				graphics.drawImage(image, 0, screenHeight - height, Graphics.TOP|Graphics.LEFT);
				drawTabs();
				layoutDone = true;
			}

			// Once a tab or the sub menu has been opened, paint draws only this waiting state.
			if (finished) {
				if (selectedTag.equals("more")) {
					if (Predict2Win.homeGrid.iconImg != null) {
						graphics.drawImage(Predict2Win.homeGrid.iconImg,0, 0,
								Graphics.TOP|Graphics.LEFT);
					} else {
						WaitIndicator.drawWaitIcon(graphics, screenWidth, screenHeight);
					}

				} else {
					WaitIndicator.drawWaitIcon(graphics, screenWidth,screenHeight);
				}
				return;
			}

			if (!skipPaint) {
				skipPaint = true;
				return;
			}

			// listDrawn is not cleared anywhere, so the entry, body and button are drawn by the
			// first paint that reaches here.
			if (!listDrawn && entries != null) {
				hitAreas = null;
				hitAreas = new Vector();

				int entryCounter = 0;
				// Pass 0 draws the icon and title block, pass 1 the wrapped body, both from the
				// same entry.
				int numPasses = 1 + 1;

				graphics.drawImage(ImageCache.loadImage("bgimg"),0,skip,Graphics.TOP|Graphics.LEFT);

				String buttonText = "Continue";

				int top = listTop;
				graphics.setColor(8100434);
				graphics.fillRoundRect(boxLeft, top, getWidth() - 10,
						(screenHeight - skip - 65 - gap), 8, 8);

				// Lower edge of the content panel; pointerReleased opens the entry only for taps
				// above it, and it stays 0 until this runs. Example: 31 + (320 - 26 - 65 - 5) =
				// 255.
				hitBottom = top + (screenHeight - skip - 65 - gap);

				for (int pass = 0; pass < numPasses; pass++) {

					graphics.setFont(smallFont);
					int lineHeight = smallFont.getHeight();
					// With listTop 31, boxHeight 68 and gap 5, pass 0 starts at y 36 and pass 1 at
					// 31 + 68 + 5 + 5 = 109.
					int y = listTop + ((entryCounter) * boxHeight)
							+ (entryCounter * gap) + gap;
					if (y == 0) {
						y = gap;
					}

					boolean highlighted = false;
					if (pass == 0) {
						highlighted = true;
					}

					BookInfo newsEntry = (BookInfo) entries
							.elementAt(selectedIndex);
					if (pass == 0) {
						drawEntry(graphics, y, highlighted,
								newsEntry);
						hitAreas.addElement(new Integer(pass));
					} else if (pass == 1) {
						drawWrappedBody(graphics, lineHeight, y, highlighted,
								newsEntry,null);
						hitAreas.addElement(new Integer(pass));
					}

					entryCounter++;
				}
				// The button is centred in the box width, 10 px above contentBottom;
				// pointerPressed and pointerReleased recompute the same position, so these
				// formulas must stay in step.
				int btnWidth = UiStyles.boldStyle.stringWidth(buttonText) + 6;
				int hgt = UiStyles.boldStyle.getHeight() + 4;
				int bx = boxLeft
						+ (boxWidth / 2)
						- (btnWidth / 2);
				int by = contentBottom - hgt - 10;
				buttonLeft = bx;
				buttonTop = by;

				graphics.setColor(0x325c05);
				graphics.drawRect(bx - 3, by - 3, btnWidth + 6, hgt + 6);

				graphics.setColor(highlightColor);
				graphics.fillRect(bx - 2, by - 2, btnWidth + 4, hgt + 4);

				graphics.setColor(0xcccccc);
				graphics.drawLine(bx - 1, by - 1, bx + btnWidth, by - 1);
				graphics.drawLine(bx - 1, by - 1, bx - 1, by + hgt);

				UiStyles.boldStyle.drawString(graphics, buttonText, bx + 4, by + 2);
				listDrawn = true;
			}
		} catch (Exception e) {
			// Any failure, such as a missing image resource, is printed and the rest of this paint
			// is skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Either of these two key codes leaves for the sub menu. finished is set and a repaint queued
	 * first so the wait icon shows, and icon is cleared, so null is passed on.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyCode == -8 || keyCode == -19 ) {
			finished = true;
			repaint();
			icon = null;

			Navigator.openSubMenu(-1, entries, icon);
			menuItems.removeAllElements();
			menuItems = null;
		}

	}

	protected final void keyReleased(int keyCode) {

		int gameAction;
		String buttonText = "Continue";

		// FIRE acts on the tab bar or the entry, LEFT/RIGHT move tab focus, UP/DOWN return focus
		// to the content.
		gameAction = getGameAction(keyCode);
		if (gameAction == Canvas.FIRE) {

			// With the tab bar focused, FIRE opens the tab at menuIndex, if one is chosen.
			// Otherwise it opens the entry's description as a platform request.
			if (submenuOpen) {
				// FIRE with the tab bar focused but no tab chosen does nothing.
				if (menuIndex < 0) {
					return;
				}
				finished = true;
				repaint();
				Navigator.openMenuCommand((String) menuItems
						.elementAt(menuIndex));
				menuItems.removeAllElements();
				menuItems = null;
			}

			else {
				BookInfo entry = (BookInfo) entries
						.elementAt(selectedIndex);
				try {
					Predict2Win.instance.platformRequest(entry
							.getDescription());
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		else if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
			// Redraws the button outline in the lighter green to show focus has moved to the tabs.
			int btnWidth = UiStyles.boldStyle.stringWidth(buttonText) + 6;
			int hgt = UiStyles.boldStyle.getHeight() + 4;
			int bx = buttonLeft;
			int by = buttonTop;
			graphics.setColor(0x7b9a52);
			graphics.drawRect(bx - 3, by - 3, btnWidth + 6, hgt + 6);

			// The first press is traced like this: from -1, RIGHT goes to -2, is clamped to -1,
			// and the step below gives tab 0. LEFT stays at -1. menuStage is never reset, so later
			// presses take only the step below.
			if (menuStage == 0) {
				// on the first press, undo the step taken below
				if (!submenuOpen) {
					if (menuIndex < 3 && gameAction == Canvas.RIGHT) {

						menuIndex = menuIndex - 1;
					} else if (menuIndex > 0 && gameAction == Canvas.LEFT) {
						menuIndex = menuIndex + 1;
					}
				}
				if (menuIndex < 0) {
					menuIndex = -1;
				}
				submenuOpen = true;
				repaint();
				menuStage = 1;
			}

			submenuOpen = true;
			highlight = false;

			try {
				drawTabs();

				repaint();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {

				e1.printStackTrace();
			}

			// Steps stay within 0 to 3: RIGHT only below 3, LEFT only above 0.
			if (menuIndex < 3 && gameAction == Canvas.RIGHT) {
				menuIndex = menuIndex + 1;
			} else if (menuIndex > 0 && gameAction == Canvas.LEFT) {
				menuIndex = menuIndex - 1;
			} else {

				actionCancelled = false;
			}
			highlight = true;

			try {
				drawTabs();
				repaint();

			} catch (IOException e1) {

				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			// Redraws the button outline in the darker green used by paint, showing focus is back
			// on the content.
			int btnWidth = UiStyles.boldStyle.stringWidth(buttonText) + 6;
			int hgt = UiStyles.boldStyle.getHeight() + 4;
			int bx = buttonLeft;
			int by = buttonTop;

			graphics.setColor(0x325c05);
			graphics.drawRect(bx - 3, by - 3, btnWidth + 6, hgt + 6);

			if (submenuOpen
					&& (gameAction == Canvas.UP || gameAction == Canvas.DOWN)) {
				submenuOpen = false;

				highlight = false;
				try {
					drawTabs();
					repaint();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				submenuOpen = false;
			}
		}

	}

	/**
	 * True while the tab bar has key focus; decides what FIRE opens.
	 */
	private boolean submenuOpen = false;

	private int hitBottom = 0;

	/**
	 * 0 until the first LEFT or RIGHT press.
	 */
	private int menuStage = 0;

	private boolean actionCancelled = false;

	private void drawTabs() throws IOException {

		// The tabs sit 55 px from the bottom, inside the 65 px background, and the touch area is
		// 50 px tall.
		menuTop = screenHeight - 55;
		menuLeft = 2;
		menuBottom = menuTop + bottomGap;

		if (menuItems == null) {
			menuItems = new Vector();
			menuItems.addElement("homes");
			menuItems.addElement("news");
			menuItems.addElement("my point");
			menuItems.addElement("more");
		}

		// With itemWidth 50, tabs are drawn at x 2, 54, 106 and 158, and menuRight is 158 + 50 =
		// 208.
		if (menuIndex == -1) {
			itemWidth = (ImageCache.loadIcon("homes", false)).getWidth();

			graphics.drawImage(ImageCache.loadIcon("homes", false), 2,
					menuTop, Graphics.TOP|Graphics.LEFT);

			int itemLeft = 2 + itemWidth + 2;

			graphics.drawImage(ImageCache.loadIcon("news", false),
					itemLeft, menuTop,Graphics.TOP|Graphics.LEFT);

			itemLeft = itemLeft + itemWidth + 2;

			graphics.drawImage(ImageCache.loadIcon("my point", false),
					itemLeft, menuTop,Graphics.TOP|Graphics.LEFT);

			itemLeft = itemLeft + itemWidth + 2;
			graphics.drawImage(ImageCache.loadIcon("more", false), itemLeft,
					menuTop, Graphics.TOP|Graphics.LEFT);

			menuRight = itemLeft + itemSpacing;
		} else {
			// Only the focused tab is redrawn, at the same pitch of itemWidth + 2, using the
			// itemWidth recorded by a call with menuIndex -1.
			if (menuIndex == 0) {

				graphics.drawImage(ImageCache.loadIcon("homes", highlight),
						2, menuTop,Graphics.TOP|Graphics.LEFT);
			} else if (menuIndex == 1) {

				int itemLeft = 2 + itemWidth + 2;

				graphics.drawImage(ImageCache.loadIcon("news", highlight),
						itemLeft, menuTop, Graphics.TOP|Graphics.LEFT);

			} else if (menuIndex == 2) {
				int itemLeft = 2;

				for (int i = 0; i < 2; i++)
					itemLeft = itemLeft + itemWidth + 2;

				graphics.drawImage(
						ImageCache.loadIcon("my point", highlight),
						itemLeft, menuTop, Graphics.TOP|Graphics.LEFT);

			} else if (menuIndex == 3) {
				int itemLeft = 2;

				for (int i = 0; i < 3; i++)
					itemLeft = itemLeft + itemWidth + 2;
				graphics.drawImage(ImageCache.loadIcon("more", highlight),
						itemLeft, menuTop, Graphics.TOP|Graphics.LEFT);
			}
		}

	}

	/**
	 * Highlighted draws a light top-left edge and bold text, otherwise a black edge and white bold
	 * text.
	 */
	private void drawButton(String s, int bx, int by, int width, int height, boolean highlighted) {

		if (highlighted) {
			graphics.setColor(highlightColor);
		} else {
			graphics.setColor(normalColor);
		}
		graphics.fillRect(bx - 2, by - 2, width + 4, height + 4);

		if (highlighted) {
			graphics.setColor(0xcccccc);
		} else {
			graphics.setColor(0x000000);
		}
		graphics.drawLine(bx - 1, by - 1, bx + width, by - 1);
		graphics.drawLine(bx - 1, by - 1, bx - 1, by + height);
		if (highlighted) {
			UiStyles.boldStyle.drawString(graphics, s, bx + 4, by + 2);
		} else {
			UiStyles.boldWhiteStyle.drawString(graphics, s, bx + 4, by + 2);
		}
		// Makes the paint that follows skip drawing, so this direct drawing is not painted over.
		skipPaint = false;
		this.repaint();

	}

	public final void pointerPressed(int x, int y) {
		lastX = x;
		lastY = y;
		dragged = false;
		int pressY = y;
		String buttonText = "Continue";
		graphics.setColor(0xf1f0e7);
		int textWidth = UiStyles.boldStyle.stringWidth(buttonText);
		int hgt = UiStyles.boldStyle.getHeight() + 4;

		int bx = boxLeft + (boxWidth / 2) - ((textWidth + 6) / 2);
		int by = contentBottom - hgt - 10;
		// Only the vertical position is tested, so any press higher than the button's bottom edge
		// draws it as pressed.
		if (pressY < by + hgt) {
			buttonDown = true;
			drawButton(buttonText, bx, by, textWidth + 6, hgt, false);
		}

		// The tab under the finger is (x - 2) / (itemWidth + 2): with itemWidth 50, x 120 gives
		// 118/52 = 2, "my point".
		if (menuTop <= lastY && menuLeft <= lastX && menuBottom >= lastY
				&& menuRight >= lastX) {

			// The tab index comes from the pitch the icons are drawn at.
			menuIndex = (lastX - menuLeft) / (itemWidth + 2);
			highlight = true;
			try {

				drawTabs();

				skipPaint = false;
				this.repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public final void pointerDragged(int x, int y) {
		dragged = true;
		lastX = x;
		lastY = y;
	}

	public final void pointerReleased(int x, int y) {

		if (buttonDown) {
			String buttonText = "Continue";
			graphics.setColor(0xf1f0e7);
			int textWidth = UiStyles.boldStyle.stringWidth(buttonText);
			int hgt = UiStyles.boldStyle.getHeight() + 4;

			int bx = boxLeft + (boxWidth / 2) - ((textWidth + 6) / 2);
			int by = contentBottom - hgt - 10;
			buttonDown = false;
			drawButton(buttonText, bx, by, textWidth + 6, hgt, true);
		}

		// A tab highlighted by the press is redrawn plain before focus is cleared to -2.
		if (menuIndex >= 0) {
			highlight = false;

			try {
				drawTabs();

				skipPaint = false;
				this.repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			menuIndex = -2;
		}

		lastX = x;
		lastY = y;

		// A tap without drag either opens the tab under it or, inside the content panel, hands the
		// entry's description to the MIDlet's platformRequest.
		if (!dragged) {
			if (menuTop <= lastY && menuLeft <= lastX && menuBottom >= lastY
					&& menuRight >= lastX) {

				int index = (lastX - menuLeft) / (itemWidth + 2);
				finished = true;

				// Stored before repaint so paint can show the home grid image when "more" was
				// chosen.
				selectedTag = (String) menuItems.elementAt(index);
				this.repaint();

				Navigator.openMenuCommand((String) menuItems
						.elementAt(index));
				menuItems.removeAllElements();
				menuItems = null;
			} else if (lastX > padding
					&& lastX < (screenWidth - (padding << 1))
					&& lastY > titleFont.getHeight() + 6 && lastY < hitBottom) 
			
			{
				BookInfo entry = (BookInfo) entries
						.elementAt(selectedIndex);
				try {
					Predict2Win.instance.platformRequest(entry
							.getDescription());
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Clears the gesture so the next one starts without stale coordinates.
		lastX = lastY = -1;
	}

	/**
	 * Box sizes are recomputed on every paint, so only the static chrome needs flagging here.
	 */
	public final void sizeChanged(int width, int height) {
		layoutDone = false;

		this.repaint();
	}

	/**
	 * Loaded rows leave the screen unchanged.
	 */
	public final void onRowsLoaded(String[][] labels) {

	}
}
