/*
 * Draws a full-screen points page: a banner and a bottom tab strip are painted whenever the layout
 * is not ready, then either the first PlayerRecord's photo, stats and three icons, or a fallback
 * with icons, background and wait icon. Geometry lives in SharedResource slots 0 to 3, which the
 * drawing code fills and the pointer and key handlers read to hit-test and outline the icons.
 * selectedTab is shared by drawTabs and the input handlers: 0 to 3 are tabs, 4 to 6 are icon slots
 * 1 to 3. Choosing a tab or icon sets showingResult, calls Navigator and discards tabNames, which
 * drawTabs rebuilds.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PredictionCanvas extends Canvas implements ResultListener,
		Callback {

	/**
	 * Last pointer position; both are reset to -1 at the end of every pointer release.
	 */
	private int pointerX = -1;
	private int pointerY = -1;
	/**
	 * Set by any drag and cleared on press, so dragging between press and release cancels the tab
	 * or icon action in pointerReleased.
	 */
	private boolean dragging = false;
	/**
	 * False until the banner, bottom image and tabs have been painted; sizeChanged clears it so
	 * they are painted again at the new size.
	 */
	private boolean layoutReady = false;

	/**
	 * While true, the fallback branch of drawLayout loads and places the icons; choosing an icon
	 * clears it.
	 */
	private boolean showBackground = true;
	private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_LARGE);
	private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private Font tabFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/**
	 * Graphics from the latest paint call. drawTabs and onImage draw through it from event
	 * handlers, so they depend on paint having run at least once.
	 */
	private Graphics canvasGraphics = null;

	/**
	 * Bounds of the tab strip, set by drawTabs and read by the pointer handlers for hit-testing;
	 * tabRight stays 0 until the first full tab draw.
	 */
	private int tabTop = 0;
	private int tabLeft = 0;
	private int tabBottom = 0;
	private int tabRight = 0;
	private Vector tabNames = null;
	private int tabWidth = 50;
	private int tabHeight = 50;
	private int contentTop = 0;
	private int spare = 0;
	private int footerTop = 0;

	private boolean hasItems = false;
	private int margin = 5;
	private Vector items = null;
	private int canvasHeight = 0;
	private int canvasWidth = 0;

	/**
	 * Set just before navigating away; from then on paint shows only the home grid image or the
	 * wait icon.
	 */
	private boolean showingResult = false;

	/**
	 * Captions come from the even entries; the values drawn beside them come from PlayerRecord
	 * getters in drawLayout.
	 */
	private String labels[] = { "Name", "Default User", " pts", "10000",
			"Level", "Rookie", "Total", "12", "Lost", "0", "Won", "2",
			"Awaiting", "10" };

	/**
	 * Stores the list and repaints; it is drawn only once the fallback layout has set hasItems.
	 */
	public final void onResult(Vector items) {
		this.items = items;
		this.repaint();
	}

	/**
	 * With hasItems and a non-null list it draws the first record over the slots the fallback
	 * placed; otherwise it computes the icon row and, while showBackground holds, loads images
	 * into slots 0 to 3 and sets hasItems.
	 */
	private void drawLayout(Graphics g) throws IOException {
		if (hasItems && items != null) {
			PlayerRecord ri = (PlayerRecord) items.elementAt(0);

			// keeps the slash before the file name so it can be used as a path
			String imageLarge = ri
					.getStatus()
					.substring(
							ri.getStatus().indexOf("images/lg/") + 9,
							ri.getStatus().length() - 3)
					+ "png";

			// Offset 9 into the 10-character marker lands on its slash and the last three
			// characters are swapped for png, so a status ending in images/lg/a.gif gives /a.png
			// as the resource name.
			Image img = Image.createImage(imageLarge);

			SharedResource ci = SharedResource.getById(0);

			// A nonzero index marks a slot the fallback already placed; getFrame and getZOrder
			// hold its height and width for scaleImage.
			if (ci.index != 0)
				ci.setImage(UiStyles.scaleImage(img, ci.getFrame(), ci
						.getZOrder()));

			int contentTop = titleFont.getHeight() + 18;

			int boxHeight;
			int boxWidth = (int) (PredictionCanvas.this.getWidth() - 20);
			int boxGap = 3;
			int infoBoxHeight = 0;
			// Four rows share the height left after banner, tab strip and margins; e.g. height
			// 320, tabHeight 50 and a 20-pixel title font give 1 + (320 - 9 - 50 - 47) / 4 = 54,
			// so boxHeight 47 and infoBoxHeight 47 + 30 = 77.
			int rectHeight = 1 + (canvasHeight - 9 - tabHeight - (titleFont
					.getHeight() + 18 + 9)) / 4;
			boxHeight = rectHeight - 7;
			infoBoxHeight = boxHeight + ((boxHeight / 3) * 2);
			// Three stacked boxes: the first two are boxHeight plus two thirds, the third
			// boxHeight plus one third, each 3 pixels apart.
			for (int i = 0; i < 3; i++) {
				g.setColor(0x325C05);
				g.fillRoundRect(10, contentTop - 2, boxWidth,
						infoBoxHeight, 8, 8);
				contentTop += infoBoxHeight + boxGap;

				if (i == 1)
					infoBoxHeight = boxHeight + (boxHeight / 3);
				else if (i == 2)
					infoBoxHeight = boxHeight;
			}

			int statHeight = titleFont.getHeight() + 18;
			PredictionCanvas.this.getWidth();

			int rowHeight = 1 + (canvasHeight - 9 - tabHeight - (titleFont
					.getHeight() + 18 + 9)) / 4;
			boxHeight = rowHeight - 9;
			infoBoxHeight = boxHeight + ((boxHeight / 3) * 2);

			boolean first = true;

			for (int i = 0; i < 4; i++) {
				SharedResource tmpImg = SharedResource.getById(i);
				if (tmpImg.getIndex() == 0)
					continue;
				g.setColor(0x7B9A52);
				if (i == 0) {
					// Rescales slot 0 to height infoBoxHeight - 16 keeping its aspect ratio; e.g.
					// an 80x40 image with target height 60 gets width 80 * 60 / 40 = 120.
					tmpImg.setImage(UiStyles.scaleImage(tmpImg.getImage(),
							infoBoxHeight - 16,
							(tmpImg.getImage().getWidth() * (infoBoxHeight - 16))
									/ tmpImg.getImage().getHeight()));
					g.drawImage((Image) tmpImg.getImage(), 2 * margin + 8,
							statHeight + 6, 0);
				} else {
					// Only the first placed icon gets the light outline, matching the initial
					// focus on slot 1 that drawTabs sets with selectedTab 4.
					if (first) {
						g.setColor(0x7B9A52);
						g.drawRect(tmpImg.getOriginX() - 1,
								tmpImg.getOriginY() - 1,
								tmpImg.getImage().getWidth() + 2, tmpImg
										.getFrame() + 2);

						first = false;
					}
					g.drawImage((Image) tmpImg.getImage(), tmpImg.getOriginX(),
							tmpImg.getOriginY(), 0);
				}
			}

			SharedResource tmpImg = SharedResource.getById(0);
			g.setColor(0xffffff);

			g.setFont(tabFont);

			// Starts right of the photo (slot 0's x plus its stored width) plus the bold width of
			// the record name, so the caption at index 2 follows the name value drawn on the same
			// row in the second pass.
			int labelWidth = tmpImg.getOriginX()
					+ SharedResource.getById(0).getZOrder()
					+ UiStyles.boldWhiteStyle.stringWidth(ri.getName());
			int labelHeight = UiStyles.boldWhiteStyle.getHeight() + 26;

			int infoHeight = UiStyles.plainWhiteStyle.getHeight();

			int i = 0;

			// labels sit at even indices
			while (i < labels.length) {

				// Entries 0 to 4 are header rows beside the photo; each advances the row but only
				// index 2 is drawn. At index 4 the cursor moves to the left edge, down past the
				// first box, for the stats grid.
				if (i < 5) {
					if (i != 0 && i != 4)
						UiStyles.plainWhiteStyle.drawString(g, labels[i],
								labelWidth + 5, labelHeight + 7);
					labelHeight += infoHeight + 3;
					if (i == 4) {
						labelWidth = SharedResource.getById(0)
								.getOriginX() - 2;
						labelHeight = UiStyles.boldWhiteStyle.getHeight()
								+ 26 + 5 + boxHeight + (boxHeight / 3) * 2 + 8;
					}
				} else {
					// Stats form a two-column grid: indices 6 and 10 on the left, 8 and 12 at half
					// the screen width, the second row 10 pixels lower; the row advances after
					// each right-hand entry.
					if (i == 6 || i == 10) {
						if (i == 6) {
							UiStyles.boldWhiteStyle.drawString(g, labels[i],
									labelWidth, labelHeight);
							UiStyles.boldWhiteStyle.drawString(g, ":", labelWidth
									+ UiStyles.boldWhiteStyle.stringWidth("Total"),
									labelHeight);
						} else {
							UiStyles.boldWhiteStyle.drawString(g, labels[i],
									labelWidth, labelHeight + 10);
							UiStyles.boldWhiteStyle.drawString(g, ":", labelWidth
									+ UiStyles.boldWhiteStyle.stringWidth("Total"),
									labelHeight + 10);
						}
						// Moves x past the caption plus room for six digits; the right column
						// ignores it and uses half the width.
						labelWidth += UiStyles.boldWhiteStyle
								.stringWidth("Total" + "000000");
					} else {
						if (i == 8) {
							UiStyles.boldWhiteStyle.drawString(g, labels[i],
									PredictionCanvas.this.getWidth() / 2,
									labelHeight);

							UiStyles.boldWhiteStyle.drawString(g, ":",
									PredictionCanvas.this.getWidth() / 2
											+ UiStyles.boldWhiteStyle
													.stringWidth("Awaiting"),
									labelHeight);
						} else {
							UiStyles.boldWhiteStyle.drawString(g, labels[i],
									PredictionCanvas.this.getWidth() / 2,
									labelHeight + 10);

							UiStyles.boldWhiteStyle.drawString(g, ":",
									PredictionCanvas.this.getWidth() / 2
											+ UiStyles.boldWhiteStyle
													.stringWidth("Awaiting"),
									labelHeight + 10);
						}
						labelWidth = SharedResource.getById(0)
								.getOriginX() - 2;
						labelHeight += UiStyles.boldWhiteStyle.getHeight() + 3;
					}
				}
				i += 2;
			}

			g.setFont(smallFont);

			labelWidth = tmpImg.getOriginX()
					+ SharedResource.getById(0).getZOrder()
					+ 3;
			labelHeight = UiStyles.boldWhiteStyle.getHeight() + 26;

			infoHeight = UiStyles.boldWhiteStyle.getHeight();

			// Values follow the same cursor scheme, shifted so each lands after its caption and
			// colon.
			i = 1;
			// values sit at odd indices
			while (i < labels.length) {

				// Header values: country in bold on the first row, then name and age on the next
				// two.
				if (i < 6) {
					if (i == 1)
						UiStyles.boldWhiteStyle.drawString(g, ri.getCountry(),
								labelWidth + 5, labelHeight + 5);
					else if (i == 3)
						UiStyles.plainWhiteStyle.drawString(g, ri.getName(),
								labelWidth + 5, labelHeight + 7);
					else
						UiStyles.plainWhiteStyle.drawString(g, ri.getAge(),
								labelWidth + 5, labelHeight + 7);

					labelHeight += infoHeight + 3;
					if (i == 5) {
						labelWidth = SharedResource.getById(0)
								.getOriginX() - 2
								+ UiStyles.boldWhiteStyle.stringWidth("Total 0");
						labelHeight = UiStyles.boldWhiteStyle.getHeight()
								+ 26 + 5 + boxHeight + (boxHeight / 3) * 2 + 9;
					}
				} else {
					// Left-column values come from getPhoto and getTeam, right-column ones from
					// getNumber and getRole, placed after the bold width of Awaiting:0.
					if (i == 7 || i == 11) {
						if (i == 7)
							UiStyles.plainWhiteStyle.drawString(g, ri.getPhoto(),
									labelWidth, labelHeight);
						else
							UiStyles.plainWhiteStyle.drawString(g, ri.getTeam(),
									labelWidth, labelHeight + 10);

						labelWidth += UiStyles.boldWhiteStyle
								.stringWidth("Awaiting" + "000000");
					} else {
						if (i == 9) {
							UiStyles.plainWhiteStyle.drawString(g, ri.getNumber(),
									PredictionCanvas.this.getWidth() / 2
											+ UiStyles.boldWhiteStyle
													.stringWidth("Awaiting" + ":0"),
									labelHeight);
						} else if (i == 13) {
							UiStyles.plainWhiteStyle.drawString(g, ri.getRole(),
									PredictionCanvas.this.getWidth() / 2
											+ UiStyles.boldWhiteStyle
													.stringWidth("Awaiting" + ":0"),
									labelHeight + 10);
						}
						labelWidth = SharedResource.getById(0)
								.getOriginX() - 2
								+ UiStyles.boldWhiteStyle.stringWidth("Total 0");
						labelHeight += UiStyles.boldWhiteStyle.getHeight() + 3;
					}
				}
				i += 2;
			}

			return;
		}

		// Slot 0 gets the first image as a square at the top left; slots 1 to 3 form a row of
		// three icons.
		String images[] = { "/thumbsup.gif", "/thumbsup.gif",
				"/thumbsdown.gif", "/awaiting.gif" };

		int iconWidth = PredictionCanvas.this.getWidth() / 6;
		int rectHeight = 1 + (canvasHeight - 9 - tabHeight - (titleFont
				.getHeight() + 18 + 9)) / 4;
		int iconHeight = (rectHeight / 9) * 7;
		// Places the row roughly centred; e.g. width 240 gives iconWidth 40 and lx = 120 - 20 - 40
		// - 3 - 10 = 47, so icons start at 47, 96 and 145 with the 9-pixel step below.
		int lx = PredictionCanvas.this.getWidth() / 2 - iconWidth / 2
				- iconWidth - 3 - 2 * margin;
		int boxHeight = rectHeight - 7;
		int contentTop = titleFont.getHeight() + 18;
		int infoBoxHeight = boxHeight + ((boxHeight / 3) * 2);

		// Leaves contentTop at the top of the third box and infoBoxHeight at its height, so ty
		// centres the icons vertically in that box.
		for (int i = 0; i < 2; i++) {
			contentTop += infoBoxHeight + 3;
			if (i == 1) {
				infoBoxHeight = boxHeight + (boxHeight / 3);
			}
		}

		int ty = contentTop + infoBoxHeight / 2 - iconHeight / 2;

		if (showBackground) {

			for (int i = 0; i < images.length; i++) {

				Image img = Image.createImage(images[i]);

				SharedResource ci = SharedResource.getById(i);

				if (i > 0) {

					ci.setOriginX(lx);
					ci.setZOrder(iconWidth);
					ci.setFrame(iconHeight);
					ci.setOriginY(ty);
					lx += iconWidth + 3 + 6;
					ci.setImage(UiStyles.scaleImage(img, iconHeight, iconWidth));
				} else {
					// Slot 0 is a square of side infoBoxHeight - 16 at x 20, with y derived from
					// that side and the title font height.
					boxHeight = rectHeight - 7;
					infoBoxHeight = boxHeight + ((boxHeight / 3) * 2);
					int imgWidth = infoBoxHeight - 16;
					ci.setOriginX(20);
					ci.setZOrder(imgWidth);
					ci.setFrame(imgWidth);
					ci.setOriginY(imgWidth / 2 - 8 + titleFont.getHeight()
							+ margin);
					ci.setImage(UiStyles.scaleImage(img, imgWidth, imgWidth));
				}
				// Marks the slot as placed; drawLayout, drawTabs and the icon hit test skip slots
				// whose index is 0, and onImage scales only into placed slots.
				ci.setIndex(1);
			}

			// Set even with no list yet, so a later paint with a non-null list takes the record
			// branch instead of placing the icons again.
			hasItems = true;
		}

	}

	/**
	 * Resets every field to its start value and switches to full-screen mode.
	 */
	public PredictionCanvas() {

		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		canvasGraphics = null;

		tabTop = 0;
		tabLeft = 0;
		tabBottom = 0;
		tabRight = 0;
		tabNames = null;
		tabWidth = 50;
		tabHeight = 50;
		contentTop = 0;
		spare = 0;
		footerTop = 0;

		hasItems = false;
		margin = 5;
		items = null;
		canvasHeight = 0;
		canvasWidth = 0;

		showingResult = false;

		labels = new String[] { "Name", "Default User", " pts", "10000",
				"Level", "Rookie", "Total", "12", "Lost", "0", "Won", "2",
				"Awaiting", "10" };

		tabLabelWidth = 0;
		selectedTab = -1;
		tabPressed = false;
		activeTab = "";

		skipNextPaint = false;
		showBackground = true;
		hasItems = false;
		setFullScreenMode(true);

	}

	/**
	 * Result mode returns early; otherwise sizes are read, the banner and tabs are drawn when the
	 * layout is not ready, a pending skipNextPaint ends the pass, and then record or fallback
	 * content is drawn. Exceptions, including image load failures, are printed and end the pass.
	 */
	public final void paint(Graphics g) {

		canvasGraphics = g;

		try {
			if (showingResult) {
				if (activeTab.equals("more") && Predict2Win.homeGrid.iconImg != null) {
					canvasGraphics.drawImage(Predict2Win.homeGrid.iconImg, 0, 0,
							0);
				} else {
					WaitIndicator.drawWaitIcon(canvasGraphics, canvasWidth,
							canvasHeight);
				}
				return;
			}

			int bannerHeight = UiStyles.largeFont.getHeight() + 9 - 3;
			// drawTabs and drawLayout read canvasHeight from this field, so it must be set before
			// either runs.
			canvasHeight = PredictionCanvas.this.getHeight();
			canvasWidth = PredictionCanvas.this.getWidth();

			footerTop = PredictionCanvas.this.getHeight() - (65 + margin);
			contentTop = bannerHeight + 5;

			if (!layoutReady) {

				canvasGraphics.setFont(UiStyles.largeFont);

				canvasGraphics.setColor(0x365613);

				canvasGraphics.fillRect(0, 0, canvasWidth, bannerHeight);

				canvasGraphics.setColor(0xffffff);

				canvasGraphics.drawString("My Points", 3, 3, 0);

				Image img = Image.createImage("/lowerbk.jpg");
				int bHeight = 65;

				canvasGraphics.drawImage(UiStyles.scaleImage(img, bHeight,
						canvasWidth), 0, canvasHeight - bHeight,
						0);

				drawTabs();

				layoutReady = true;
			}

			// Set by the arrow-key handlers around their direct drawTabs calls; stopping here
			// keeps drawLayout from redrawing the icons and default outline over the highlight
			// they drew.
			if (skipNextPaint) {
				skipNextPaint = false;
				return;
			}

			if (hasItems && items != null) {
				if (showBackground) {
					drawLayout(canvasGraphics);
				} else {
					drawLayout(canvasGraphics);
				}
			} else {
				// Without a list the background and wait icon are drawn; the fallback layout runs
				// only while showBackground holds.
				if (showBackground) {
					canvasGraphics.drawImage(ImageCache.loadImage("bgimg"), 0,
							bannerHeight, 0);
					drawLayout(canvasGraphics);

					WaitIndicator.drawWaitIcon(canvasGraphics, canvasWidth,
							canvasHeight);
				} else {
					canvasGraphics.drawImage(ImageCache.loadImage("bgimg"), 0,
							bannerHeight, 0);

					WaitIndicator.drawWaitIcon(canvasGraphics, canvasWidth,
							canvasHeight);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * selectedTab is -1 until the first full tab draw and -2 after a pointer release; tabPressed
	 * chooses the pressed look, and activeTab names the last tab opened by pointer.
	 */
	private int tabLabelWidth = 0;
	private int selectedTab = -1;
	private boolean tabPressed = false;
	private String activeTab = "";

	/**
	 * Draws on canvasGraphics directly. With selectedTab -1 it lays out all four tab icons and
	 * records the strip bounds; otherwise it redraws only the selected tab or icon outline, and
	 * nothing for other negative values.
	 */
	private void drawTabs() throws IOException {
		int start = 2;

		tabTop = canvasHeight - 55;
		tabLeft = 2;
		tabBottom = tabTop + tabHeight;

		if (tabNames == null) {
			tabNames = new Vector();
			tabNames.addElement("homes");
			tabNames.addElement("news");
			tabNames.addElement("my point");
			tabNames.addElement("more");
		}

		if (selectedTab == -1) {

			// The first icon's width sets the pitch (width + 2) for all four, and the pointer
			// handlers divide by the same pitch.
			tabLabelWidth = ImageCache.loadIcon("homes", false).getWidth();

			canvasGraphics.drawImage(ImageCache.loadIcon("homes", false), 2,
					tabTop, 0);

			start = 2 + tabLabelWidth + 2;

			canvasGraphics.drawImage(ImageCache.loadIcon("news", false), start,
					tabTop, 0);

			start = start + tabLabelWidth + 2;

			canvasGraphics.drawImage(ImageCache.loadIcon("my point", false),
					start, tabTop, 0);

			start = start + tabLabelWidth + 2;

			canvasGraphics.drawImage(ImageCache.loadIcon("more", false), start,
					tabTop, 0);

			// The right edge adds tabWidth (50) to the last icon's x rather than its drawn width.
			tabRight = start + tabWidth;

			// Keyboard focus starts on icon slot 1 after the first full draw.
			selectedTab = 4;

		} else {
			if (selectedTab == 0) {
				canvasGraphics.drawImage(ImageCache.loadIcon("homes",
						tabPressed), 2, tabTop, 0);
			} else if (selectedTab == 1) {
				start = 2 + tabLabelWidth + 2;
				canvasGraphics.drawImage(ImageCache.loadIcon("news",
						tabPressed), start, tabTop, 0);
			} else if (selectedTab == 2) {
				start = 2;
				for (int i = 0; i < 2; i++)
					start = start + tabLabelWidth + 2;
				canvasGraphics.drawImage(ImageCache.loadIcon("my point",
						tabPressed), start, tabTop, 0);
			} else if (selectedTab == 3) {
				start = 2;
				for (int i = 0; i < 3; i++)
					start = start + tabLabelWidth + 2;
				canvasGraphics.drawImage(ImageCache.loadIcon("more",
						tabPressed), start, tabTop, 0);
			} else if (selectedTab == 4 || selectedTab == 5 || selectedTab == 6) {
				// Maps 4, 5, 6 to slots 1, 2, 3. The unpressed colour is the box fill colour, so
				// an unpressed redraw paints over the highlight.
				int count = selectedTab - 3;
				SharedResource tmpImg = SharedResource.getById(count);
				if (tmpImg.getIndex() != 0) {
					if (tabPressed)
						canvasGraphics.setColor(0x7B9A52);
					else
						canvasGraphics.setColor(0x325C05);

					canvasGraphics.drawRect(tmpImg.getOriginX() - 1, tmpImg
							.getOriginY() - 1, tmpImg.getImage().getWidth() + 2,
							tmpImg.getFrame() + 2);
				}
			}
		}

	}

	public final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		dragging = false;

		// Bounds are inclusive; e.g. a pitch of 52 and x 110 gives column (110 - 2) / 52 = 2.
		if (tabTop <= pointerY && tabLeft <= pointerX && tabBottom >= pointerY
				&& tabRight >= pointerX) {
			// The column is found by the pitch the tabs are drawn at, as in pointerReleased.
			selectedTab = (pointerX - tabLeft) / (tabLabelWidth + 2);
			tabPressed = true;
			try {
				drawTabs();
				this.repaint();

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

	}

	public final void pointerDragged(int x, int y) {
		dragging = true;
		pointerX = x;
		pointerY = y;
		this.repaint();
	}

	public final void pointerReleased(int x, int y) {

		// The pressed look is undrawn and selection set to -2, so a later FIRE returns early.
		if (selectedTab >= 0) {
			tabPressed = false;
			try {
				drawTabs();
				this.repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectedTab = -2;
		}

		int selectedIndex = -1;

		pointerX = x;
		pointerY = y;

		// A drag since the press cancels both tab and icon actions.
		if (!dragging) {
			if (tabTop <= pointerY && tabLeft <= pointerX
					&& tabBottom >= pointerY && tabRight >= pointerX) {

				int selected = (pointerX - tabLeft) / (tabLabelWidth + 2);
				// Result mode is set before Navigator is called, so repaints from then on show
				// only the wait icon or the home grid image.
				showingResult = true;
				activeTab = (String) tabNames.elementAt(selected);
				this.repaint();
				Navigator.openMenuCommand((String) tabNames.elementAt(selected));
				Predict2Win.resetRange(0);
				// drawTabs rebuilds the list the next time it runs.
				tabNames.removeAllElements();
				tabNames = null;

			} else {
				// Strict bounds from each placed slot's origin, with getZOrder as width and
				// getFrame as height; the first hit wins.
				for (int i = 1; i < 4; i++) {
					SharedResource tmpImg = SharedResource.getById(i);
					if (tmpImg.index != 0
							&& pointerX > tmpImg.getOriginX()
							&& pointerX < tmpImg.getOriginX()
									+ tmpImg.getZOrder()
							&& pointerY > tmpImg.getOriginY()
							&& pointerY < tmpImg.getOriginY()
									+ tmpImg.getFrame()) {
						selectedIndex = i;
						break;
					}
				}

				if (selectedIndex != -1) {

					// Icons 1, 2, 3 request the WON, LOST and AWAITING lists for UiStyles.userId
					// after entering result mode.
					showingResult = true;
					hasItems = false;
					showBackground = false;
					this.repaint();
					Predict2Win.resetRange(0);

					if (selectedIndex == 1)
						Navigator.openAction(UiStyles.userId, "WON", "");
					else if (selectedIndex == 2)
						Navigator.openAction(UiStyles.userId, "LOST", "");
					else if (selectedIndex == 3)
						Navigator.openAction(UiStyles.userId, "AWAITING",
								"");
				}
			}

		}

		pointerX = -1;
		pointerY = -1;

	}

	/**
	 * Either of these two raw key codes goes straight to the homes tab, regardless of the
	 * selection.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyCode == -8 || keyCode == -19) {
			showingResult = true;
			this.repaint();
			Predict2Win.resetRange(0);
			Navigator.openMenuCommand("homes");
			tabNames.removeAllElements();
			tabNames = null;
		}
	}

	private boolean skipNextPaint = false;

	/**
	 * Arrow keys move the selection and redraw the old and new items directly; FIRE opens what is
	 * selected.
	 */
	protected final void keyReleased(int keyCode) {
		try {
			// If mapping fails, the raw code is compared instead.
			keyCode = getGameAction(keyCode);
		} catch (Exception e) {
		}
		if (keyCode == Canvas.FIRE) {

			// Values 0–3 open a tab. Anything else is treated as an icon slot (selectedTab-3),
			// and nothing is chosen after a tap (-2).
			if (selectedTab < 0) {
				return;
			}
			if (selectedTab < 4) {
				showingResult = true;
				this.repaint();
				Predict2Win.resetRange(0);
				Navigator.openMenuCommand((String) tabNames
						.elementAt(selectedTab));
				tabNames.removeAllElements();
				tabNames = null;
				return;
			}
			// Icon slots open their list the same way a tap does in pointerReleased.
			showingResult = true;
			hasItems = false;
			showBackground = false;
			this.repaint();
			Predict2Win.resetRange(0);

			int selectedIndex = selectedTab - 3;

			if (selectedIndex == 1)
				Navigator.openAction(UiStyles.userId, "WON", "");
			else if (selectedIndex == 2)
				Navigator.openAction(UiStyles.userId, "LOST", "");
			else if (selectedIndex == 3)
				Navigator.openAction(UiStyles.userId, "AWAITING", "");

		} else if (keyCode == Canvas.LEFT) {
			try {
				// Each move redraws the current item unpressed, changes selectedTab, then redraws
				// it pressed; skipNextPaint is set before each repaint so paint stops before the
				// content.
				skipNextPaint = true;
				tabPressed = false;
				drawTabs();
				this.repaint();

				// LEFT and RIGHT cycle through all seven positions, wrapping between 0 and 6; e.g.
				// RIGHT from 6 reaches the homes tab.
				if (selectedTab == 0)
					selectedTab = 6;
				else
					selectedTab--;
				skipNextPaint = true;
				tabPressed = true;
				drawTabs();
				this.repaint();

			} catch (IOException e) {

			} catch (Exception e) {

			}
		} else if (keyCode == Canvas.UP) {
			try {
				skipNextPaint = true;
				tabPressed = false;
				drawTabs();
				this.repaint();

				// UP moves from any tab to icon slot 1 and leaves an icon selection as it is.
				if (selectedTab < 4)
					selectedTab = 4;

				skipNextPaint = true;
				tabPressed = true;
				drawTabs();
				this.repaint();

			} catch (IOException e) {

			} catch (Exception e) {

			}
		} else if (keyCode == Canvas.RIGHT) {
			try {
				skipNextPaint = true;
				tabPressed = false;
				drawTabs();

				this.repaint();

				if (selectedTab == 6)
					selectedTab = 0;
				else
					selectedTab++;
				skipNextPaint = true;
				tabPressed = true;
				drawTabs();

				this.repaint();

			} catch (IOException e) {

			} catch (Exception e) {

			}
		} else if (keyCode == Canvas.DOWN) {
			try {
				skipNextPaint = true;
				tabPressed = false;
				drawTabs();
				this.repaint();

				// DOWN moves from any icon back to the homes tab and leaves a tab selection as it
				// is.
				if (selectedTab > 3)
					selectedTab = 0;

				skipNextPaint = true;
				tabPressed = true;
				drawTabs();
				this.repaint();

			} catch (IOException e) {

			} catch (Exception e) {

			}
		}

	}

	public final void sizeChanged(int w, int h) {
		// Only the header flag is cleared; paint re-reads the new sizes itself.
		layoutReady = false;
		this.repaint();
	}

	public final void onError(Exception e) {

	}

	public final void onParsed(String id) {

	}

	/**
	 * Scales a delivered image into a placed slot's stored height and width, stores it, draws it
	 * at the slot origin and repaints; an unplaced slot gets the image drawn unscaled and not
	 * stored.
	 */
	public final void onImage(Image image, int slot) {

		SharedResource tmpImg = SharedResource.getById(slot);

		if (tmpImg.index != 0) {
			image = UiStyles.scaleImage(image, tmpImg.getFrame(), tmpImg
					.getZOrder());
			tmpImg.setImage(image);
		}

		canvasGraphics.drawImage(image, tmpImg.getOriginX(), tmpImg
				.getOriginY(), 0);

		this.repaint();
	}

	public final void onRowsLoaded(String[][] data) {

	}

	public final void onImageNamed(Image image, String name) {

	}

}
