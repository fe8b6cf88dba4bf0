/*
 * Draws the full-screen home menu as a 3 by 3 grid of icons over a header and a scaled background,
 * and opens the chosen section through Navigator.openMenuCommand. The first paint renders
 * everything once into an off-screen image and records the grid edges and the menuID command for
 * each cell; later paints only draw that image. Key and pointer handlers then draw single icons,
 * pressed or normal, straight onto the Graphics kept from the last paint. They set the repaint
 * flag so the paint that follows does not cover them. While the wait flag is set, every paint
 * shows only the wait indicator, until reset clears it.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// canvas for displaying the home items
public final class HomeGridCanvas extends Canvas {

	/**
	 * Last pointer-down position, set back to -1 when the pointer is released.
	 */
	private int pX = -1;
	private int pY = -1;
	/**
	 * Set by any drag between press and release; a dragged gesture can highlight a cell but never
	 * opens a section.
	 */
	private boolean dragged = false;
	/**
	 * Marks that the off-screen grid image has been built, so the build in paint runs only once
	 * until reset.
	 */
	private boolean image = false;
	/**
	 * Graphics from the most recent paint, reused by drawCell to draw outside paint.
	 */
	private Graphics graphics = null;


	// edges of the icon grid on the canvas
	private int gridTop = 0;
	private int gridLeft = 0;
	private int gridBottom = 0;
	private int gridRight = 0;
	/**
	 * Command string for each cell, indexed [row][column], filled during the build and passed to
	 * Navigator on selection.
	 */
	private String[][] menuID = new String[3][3];

	// default dimension of icon 50 square
	private int w = 50;
	private int h = 50;
	// height of heading
	private int he = 0;
	// space between two box on x - axis
	private int sx = 20;
	// space between two box on y - axis
	private int sy = 20;
	// hold the screen height
	private int sh = 0;
	// hold screen width
	private int sw = 0;
	// used to show the wait screen
	private boolean wait = false;
	// index of the highlighted cell
	private int cellIndex = -1;
	private boolean press = false;
	/**
	 * Real icon size, used to place icons. Hit testing divides by w + sx and h + sy, so taps map
	 * to the drawn cells only while icons are w by h.
	 */
	private int iw = 0;
	private int ih = 0;

	public Image iconImg = null;
	// skip the next paint call, the cell was already drawn
	private boolean repaint = false;

	public HomeGridCanvas() {
		setFullScreenMode(true);
	}

	/**
	 * <H1>reset</H1>
	 * <p>
	 * <br>
	 * <b>Description:</b> initialize the var. used in this class
	 * </p>
	 */

	public final void reset() {
		wait = false;
		press = false;
		image = false;
		dragged = false;
		cellIndex = -1;
		repaint = false;
	}

	public final void paint(Graphics g) {

		graphics = g;
		try {

			if (wait) {

				WaitIndicator.drawWaitIcon(graphics, sw, sh);

				return;
			} else if (repaint) {
				repaint = false;

				return;
			}

			else if (Predict2Win.homeGrid.iconImg == null) {

				// The header is one large-font line plus 6 pixels; sh and sw are read from the
				// canvas each time the image is missing.
				he = UiStyles.largeFont.getHeight() + 6;
				sh = getHeight();
				sw = getWidth();
				if (!image) {
					
					iconImg = Image.createImage(this.getWidth(), this.getHeight());

					
					Graphics glx = iconImg.getGraphics();


					// header
					glx.setFont(UiStyles.largeFont);
					glx.setColor(3560979); 
					glx.fillRect(0, 0, sw, he);
					glx.setColor(16777215);
					glx.drawString("All Sections", 3, 3, 0);
					int gap = getHeight()-he;
				
					
					// The background is scaled to the height below the header and the full width,
					// then drawn at y = he.
					Image scaledImg =UiStyles.scaleImage( ImageCache.loadImage("bgimg"), gap,getWidth()); 
					
					
					glx.drawImage(scaledImg, 0,he, 0);

					image = true;
					// Centres three columns: with w 50 and sx 20 the offset is 75 + 10 + 5 = 90,
					// so a 240-pixel-wide screen gives gridLeft 30.
					gridLeft = (sw >> 1)
							- ((((w * 3) >> 1) + (sx >> 1)) + 5);
					// Vertical start is half the space below the header, minus 100 (half of 4h),
					// plus he, minus 10; with sh 320 and he 26 that is 147 - 100 + 26 - 10 = 63.
					gridTop = (((sh - he) >> 1) - (((h << 2) >> 1))) + he
							- (sx >> 1);

					iw = ImageCache.loadIcon(
							"homes", false).getWidth();
					ih = ImageCache.loadIcon(
							"homes", true)
							.getHeight();
					// row 1
					glx.drawImage(ImageCache.loadIcon("homes", false), gridLeft, gridTop, 0);

					menuID[0][0] = "homes";

					glx.drawImage(ImageCache.loadIcon(
							"teams", false), gridLeft
							+ iw + sx, gridTop, 0);
					menuID[0][1] = "teams";

					glx.drawImage(ImageCache.loadIcon(
							"prizes", false), gridLeft
							+ iw +iw
							+ (sx << 1), gridTop, 0);
					menuID[0][2] = "prizes";

					// Right edge of the third column. gridBottom below does the same for the third
					// row, and together they bound the area that pointer events test.
					gridRight = gridLeft + iw + iw + (sx << 1) + w;

					// row 2
					glx
							.drawImage(
									ImageCache.loadIcon(
											"score", false), gridLeft, gridTop + ih
											+ sy, 0);

					menuID[1][0] = "score";

					glx
							.drawImage(
									ImageCache.loadIcon(
											"schedule", false), gridLeft + iw
											+ sx, gridTop + ih + sy, 0);

					menuID[1][1] = "schedule";

					glx
							.drawImage(
									ImageCache.loadIcon(
											"stands", false), gridLeft + iw + iw
											+ (sx << 1), gridTop + ih + sy, 0);

					menuID[1][2] = "stands";

					// row3
					glx
							.drawImage(
									ImageCache.loadIcon(
											"news", false), gridLeft, gridTop + ih
											+ sy + ih + sy, 0);
					menuID[2][0] = "news";

					glx.drawImage(ImageCache
									.loadIcon("my point",
											false), gridLeft + iw + sx,
							gridTop + ih + sy + ih + sy, 0);

					menuID[2][1] = "my point";

					glx.drawImage(ImageCache.loadIcon(
							"gamers", false), gridLeft
							+ iw + iw + (sx << 1), gridTop + ih + sy + ih + sy, 0);

					menuID[2][2] = "gamers";

					gridBottom = gridTop + ih + sy + ih + sy + h;
			
					// cellIndex is still -1 here after reset, so drawCell copies the whole new
					// image to the screen and arms the skip of the next paint.
					drawCell();
				

				// Cell 0 becomes the starting point for keyboard navigation.
				cellIndex = 0;
				
				}
			} else {

				// Once the shared home grid instance holds an image, paint only draws it and
				// resets the highlight to cell 0, without rebuilding.
				graphics.drawImage(Predict2Win.homeGrid.iconImg, 0, 0, 0);
		
				cellIndex = 0;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the icon at the position for cellIndex, pressed or normal as press says, or the whole
	 * image for -1. Index 0..8 runs row by row, so index 5 is row 1, column 2. It then sets
	 * repaint, so the next paint returns at once and leaves this drawing visible.
	 */
	private void drawCell() {

		// Recomputed here because a paint that skips the build leaves gridLeft and gridTop from the last
		// build.
		gridLeft = (sw >> 1)
				- ((((w * 3) >> 1) + (sx >> 1)) + 5);
		gridTop = (((sh - he) >> 1) - (((h << 2) >> 1))) + he - (sx >> 1);
		
		// full box
		if (cellIndex == -1)
			graphics.drawImage(iconImg, 0, 0, 0);

		// row 1
		if (cellIndex == 0)
			graphics
					.drawImage(ImageCache.loadIcon(
							"homes", press), gridLeft,
							gridTop, 0);
		else if (cellIndex == 1)
			graphics.drawImage(ImageCache.loadIcon(
					"teams", press), gridLeft + iw + sx, gridTop, 0);
		else if (cellIndex == 2)
			graphics.drawImage(ImageCache.loadIcon(
					"prizes", press), gridLeft + (iw << 1) + (sx << 1), gridTop,
					0);

		// row 2
		else if (cellIndex == 3)
			graphics
					.drawImage(ImageCache.loadIcon(
							"score", press), gridLeft, gridTop
							+ ih + sy, 0);
		else if (cellIndex == 4)
			graphics.drawImage(ImageCache.loadIcon(
					"schedule", press), gridLeft + iw + sx, gridTop + ih + sy,
					0);
		else if (cellIndex == 5)
			graphics.drawImage(ImageCache.loadIcon(
					"stands", press), gridLeft + (iw << 1) + (sx << 1), gridTop + ih
					+ sy, 0);

		// row 3
		else if (cellIndex == 6)
			graphics.drawImage(ImageCache.loadIcon("news",
					press), gridLeft, gridTop + (ih << 1) + (sy << 1),
					0);
		else if (cellIndex == 7)
			graphics.drawImage(ImageCache
					.loadIcon("my point", press), gridLeft + iw +sx,
					gridTop + (ih << 1) + (sy << 1), 0);
		else if (cellIndex == 8)
			graphics.drawImage(ImageCache.loadIcon(
					"gamers", press), gridLeft + (iw << 1) + (sx << 1), gridTop
					+ (ih << 1) + (sy << 1), 0);
		repaint = true;
		repaint();

	}

	protected final void keyReleased(int keyCode) {

		// getGameAction can throw for a key code it does not know; the raw key code is then
		// compared against the game actions instead.
		int gameAction = keyCode;
		try {
			gameAction = getGameAction(keyCode);

		} catch (Exception e) {
		}

		// wait is set before opening, so the next paint shows the wait indicator while the new
		// screen loads.
		if (gameAction == Canvas.FIRE && cellIndex >= 0) {

			wait = true;
			repaint();
			
			// Row and column come from the flat index, e.g. 5 gives menuID[1][2]. With no cell
			// highlighted (-1 or -2) FIRE opens nothing.
			Navigator
					.openMenuCommand(menuID[cellIndex / 3][cellIndex % 3]);

			return;
		}

		// left
		if (gameAction == Canvas.LEFT) {

			// Each move draws the old cell unpressed, changes the index, then draws the new cell
			// pressed; without the first draw two cells would look highlighted.
			try {
				repaint = true;
				press = false; // highlight off the old
				drawCell();
				repaint();
				// Left and right walk the flat index, so they cross rows (right from 2 gives 3)
				// and stop at 0 and 8.
				if ((cellIndex) != 0)
					cellIndex--; // move to new
				press = true; // highlight sel
				drawCell();
				repaint();
			} catch (Exception e) {

			}

		}
		// right
		else if (gameAction == Canvas.RIGHT) {

			try {
				repaint = true;
				press = false;
				drawCell();
				repaint();

				if ((cellIndex) != 8)
					cellIndex++;

				// sel
				press = true;
				drawCell();
				repaint();

			} catch (Exception e) {

			}
		}

		// down
		else if (gameAction == Canvas.DOWN) {

			try {
				repaint = true;
				press = false;
				drawCell();
				repaint();

				// Down adds one row only from rows 0 and 1; in the bottom row it keeps the cell
				// and just highlights it again.
				if ((cellIndex) < 6)
					cellIndex += 3;

				// sel
				press = true;
				drawCell();
				repaint();

			} catch (Exception e) {

			}

		}

		// up
		else if (gameAction == Canvas.UP) {

			try {
				repaint = true;
				press = false;
				drawCell();
				repaint();
				// Up subtracts one row only below the top row.
				if (cellIndex > 2)
					cellIndex -= 3;
				// sel
				press = true;
				drawCell();
				repaint();

			} catch (Exception e) {

			}
		}

	}

	public final void pointerPressed(int x, int y) {

		pX = x;
		pY = y;

		if ((gridTop <= pY) && (gridLeft <= pX) && (gridBottom >= pY) && (gridRight >= pX)) {

			// Column plus three times row. With gridLeft 30, gridTop 63 and a tap at (120, 150)
			// this gives 90 / 70 = 1 plus (87 / 70) * 3 = 3, so cell 4, the schedule icon. A tap
			// in the gap after an icon counts for the cell to its left or above.
			cellIndex = ((pX - gridLeft) / (w + sx) + (((pY - gridTop) / (h + sy)) * 3));
			repaint = true;
			press = true;

			try {
				drawCell();
				repaint();
			} catch (Exception e) {

				e.printStackTrace();

			}
		}

		dragged = false;
	}

	public final void pointerDragged(int x, int y) {
		dragged = true;
	}

	/**
	 * Release redraws the pressed cell unpressed, then, if there was no drag, opens the section
	 * under the release point, which may differ from the pressed cell.
	 */
	public final void pointerReleased(int x, int y) {

		if (cellIndex >= 0) {
			press = false;

			try {
				repaint = true;
				drawCell();
				repaint();

			} catch (Exception e) {

				e.printStackTrace();

			}

			// -2 marks that no cell is highlighted after release.
			cellIndex = -2;
		}

		if (!dragged) {

			pX = x;
			pY = y;
			int row = 0;
			int col = 0;

			// on selected cell release pressed
			if ((gridTop <= pY) && (gridLeft <= pX) && (gridBottom >= pY)
					&& (gridRight >= pX)) {
				// find row col of cell
				col = (pX - gridLeft) / (w + sx);
				row = (pY - gridTop) / (h + sy);

			

				wait = true;
				repaint();

				// call the generic open nxt screen function
				Navigator.openMenuCommand(menuID[row][col]);

			}

		}

		// Clears gesture state so the next press starts fresh.
		dragged = false;
		pX = -1;
		pY = -1;

	}

}
