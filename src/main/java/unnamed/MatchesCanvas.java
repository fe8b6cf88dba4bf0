/*
 * Shows a list of match entries as cards, two at a time, on a full-screen canvas with a header, a
 * footer image and a four-icon menu bar. onResult supplies the matches and paint lays them out,
 * calling drawMatchCard for each visible card and recording in visibleIndices which match went
 * into which slot; pointer and key handlers map input back through that vector and the card
 * geometry left by the last paint. Team logos come from SharedResource entries, loaded from the
 * jar or fetched through ResourceFetcher, and onImage or onImageNamed stores each fetched image
 * and repaints. Flags such as repaintCards, selectionMoved and chromeDrawn choose which branch the
 * next paint takes, so handlers set them before calling repaint. Opening an item or menu command
 * first switches to the wait icon, then cleanup drops the matches before Navigator takes over.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Painting and the pointer and key handlers run as separate calls, so they share state only
 * through the fields below: the geometry from the last paint and the flags that steer the next
 * one.
 */
public final class MatchesCanvas extends Canvas implements ResultListener, Callback, KeySelectListener {
	/**
	 * Holds the x of the current gesture's press; it and pointerY are -1 between gestures, because
	 * pointerReleased resets both.
	 */
	private int pointerX = -1;

	private int pointerY = -1;

	/**
	 * Set by pointerDragged and cleared on press and release; a release that finds it set is
	 * treated as a swipe rather than a tap.
	 */
	private boolean dragged = false;

	/**
	 * While false, paint redraws the header, footer and menu bar; the card-drawing branches set
	 * it, and sizeChanged clears it.
	 */
	private boolean chromeDrawn = false;

	/**
	 * Index of the first match on screen; paint clamps it into 0 to size - 1, so swipes may push
	 * it one step out of range.
	 */
	private int firstVisible = 0;

	private Graphics graphics = null;

	private int lastIndex = 0;

	/**
	 * menuTop, menuLeft, menuBottom and menuRight bound the menu bar for pointer hit tests;
	 * drawMenuBar sets them, and it sets menuRight only when it draws the whole bar.
	 */
	private int menuTop = 0;

	private int menuLeft = 0;

	private int menuBottom = 0;

	private int menuRight = 0;

	/**
	 * Command names, also used as icon keys; built lazily in drawMenuBar and dropped once a menu
	 * command has been opened.
	 */
	private Vector menuItems = null;

	private int menuItemWidth = 50;

	private int menuHeight = 50;

	/**
	 * cardTop and cardBottom bound the card band vertically and are recomputed on every paint from
	 * the screen size.
	 */
	private int cardTop = 0;

	/**
	 * cardsLeft and cardsRight bound the drawn cards horizontally for hit tests; only the full
	 * card repaint sets cardsRight.
	 */
	private int cardsLeft = 0;

	private int cardBottom = 0;

	private int cardsRight = 0;

	private int cardWidth = 0;

	/**
	 * Gates swipe scrolling in pointerReleased.
	 */
	private boolean swipeEnabled = true;

	private boolean spareFlag = false;

	private int cardMargin = 12;

	private int footerGap = 5;

	/**
	 * Vector of GameNode delivered by onResult; while it is null, paint shows only the background
	 * and the wait icon.
	 */
	private Vector matches = null;

	/**
	 * Integer match indices in the order their cards were drawn, left slot first.
	 */
	private Vector visibleIndices = null;

	private int screenHeight = 0;

	private int screenWidth = 0;

	private int spareCount = 0;

	/**
	 * When true, paint draws only the wait icon; set just before handing off to Navigator.
	 */
	private boolean loading = false;

	private int iconWidth = 0;

	/**
	 * -1 makes drawMenuBar draw the whole bar, 0 to 3 redraw a single icon, and -2 is left after a
	 * pointer release so nothing is redrawn or opened.
	 */
	private int menuIndex = -1;

	/**
	 * Chooses the pressed or normal variant of the icon that drawMenuBar redraws.
	 */
	private boolean menuPressed = false;

	/**
	 * Left edge of the card button computed on press, reused on release so both draw the button in
	 * the same place.
	 */
	private int buttonX = 0;

	private String buttonLabel = "";

	/**
	 * When false, the next paint returns at once, so drawing done directly by drawButton or
	 * drawMenuBar is not painted over; that paint sets it back to true.
	 */
	private boolean repaintCards = true;

	private boolean buttonPressed = false;

	/**
	 * pressedColor and releasedColor are the two fills drawButton chooses between.
	 */
	private int pressedColor = 8100434;

	private int releasedColor = 3300357;

	/**
	 * Slot flag passed into drawButton's highlighted argument, negated on press and as is on
	 * release.
	 */
	private boolean buttonOnLeft = false;

	/**
	 * Match chosen by key navigation, set through selectItem.
	 */
	private int selectedIndex = 0;

	/**
	 * Set by selectItem so the next paint takes the branch that redraws cards with the key
	 * highlight.
	 */
	private boolean selectionMoved = false;

	/**
	 * True while left or right keys are driving the menu bar; the key highlight is then not drawn
	 * on the cards.
	 */
	private boolean menuFocused = false;

	private boolean menuAtEdge = false;

	/**
	 * Full-screen mode gives paint the whole display; both button fills are set to one value, so a
	 * card button has the same fill pressed or released.
	 */
	public MatchesCanvas() {

		this.setFullScreenMode(true);

		this.pressedColor = 11974314;

		this.releasedColor = 11974314;

	}

	/**
	 * Keeps the caller's vector itself, so cleanup's removeAllElements empties it for any other
	 * holder too.
	 */
	public final void onResult(Vector matches) {

		this.matches = matches;

		this.repaint();

	}

	/**
	 * Draws one rounded card at x spanning cardTop to cardBottom and cardWidth wide: title, two
	 * logos, "vs.", team names, subtitle, a divider and a Play or Closed button. A selected card
	 * gets the other fill and dark text, others white text. When getGames is not null it must hold
	 * at least two elements, since elementAt(0) and elementAt(1) are read.
	 */
	private void drawMatchCard(Graphics g, int x, boolean selected, GameNode gameNode) throws IOException {

		int cardHeight = this.cardBottom - this.cardTop;

		if (selected) {

			g.setColor(8100434);

		} else {

			g.setColor(3300357);

		}

		g.fillRoundRect(x, this.cardTop, this.cardWidth, cardHeight, 8, 8);

		String title = gameNode.getId();

		String subtitle = gameNode.getCode();

		// Half the 30-pixel logo size; stays 15 when no logo is drawn and otherwise becomes half
		// the scaled logo's height, which shifts "vs." and the team names.
		int logoHalfHeight = 15;

		String firstTeam = "";

		String firstLogoPath = "";

		String secondTeam = "";

		String secondLogoPath = "";

		String firstDetail = "";

		String secondDetail = "";

		Vector games;

		if ((games = gameNode.getGames()) != null) {

			Choice first = (Choice) games.elementAt(0);

			Choice second = (Choice) games.elementAt(1);

			if (first != null) {

				firstTeam = first.getLabel();

				// The remote path is the detail behind a fixed prefix segment, while the local
				// name is cut from the detail below.
				firstLogoPath = "/30-30" + first.getDetail();

				firstDetail = first.getDetail();

			}

			if (second != null) {

				secondTeam = second.getLabel();

				secondLogoPath = "/30-30" + second.getDetail();

				secondDetail = second.getDetail();

			}

		}

		if (!selected) {

			g.setColor(0);

		} else {

			g.setColor(16777215);

		}

		// Logos start one plain text line plus 25 pixels below the card top.
		int logoTop = this.cardTop + UiStyles.plainStyle.getHeight() + 5 + 20;

		// Logos are looked up locally first and fetched from the server when missing
		String firstName;

		SharedResource firstLogo;

		// The name keeps the text after the year segment, slash included, so it serves as a
		// resource path: for "x/2010/a.png" it is "/a.png". Without the marker, indexOf gives -1
		// and the name starts at index 4, or is empty for a shorter detail.
		if ((firstLogo = SharedResource.getByName(firstName = firstDetail.substring(Math.min(firstDetail.indexOf("/2010/") + 5, firstDetail.length()), firstDetail.length()))).getImage() == null) {

			try {

				// Image.createImage(String) reads a jar resource and throws IOException when it is
				// absent; the catch then leaves index 0, which makes the block below request the
				// image remotely.
				Image image = Image.createImage(firstName);

				firstLogo.setIndex(1);

				firstLogo.setSelected(true);

				firstLogo.setImage(image);

				firstLogo.setOriginX(x);

				firstLogo.setOriginY(logoTop);

			} catch (Exception e) {

				e.printStackTrace();

				firstLogo.setIndex(0);

				firstLogo.setSelected(false);

				firstLogo.setImage(null);

				firstLogo.setOriginX(0);

				firstLogo.setOriginY(0);

			}

		}

		// A nonzero index means the logo was loaded or already requested; on index 0 the else
		// branch sets index 1 before fetching, so later paints do not request it again.
		if (firstLogo.index != 0) {

			Image image;

			Image scaled;

			// isSelected is set only once an image is present; scaleImage gets height * 30 / width
			// and 30, so a 60-wide, 40-high logo becomes 30 wide and 20 high, matching the footer
			// call that passes height before width.
			if (firstLogo.isSelected() && (scaled = UiStyles.scaleImage(image = firstLogo.getImage(), image.getHeight() * 30 / image.getWidth(), 30)) != null) {

				logoHalfHeight = scaled.getHeight() / 2;

				// Centres the first logo on the card's left quarter.
				g.drawImage(scaled, x + this.cardWidth / 4 - scaled.getWidth() / 2, logoTop + UiStyles.plainWhiteStyle.getHeight() + 10, 0);

			}

		} else {

			String url = "http://images.example/" + firstLogoPath;

			firstLogo.setIndex(1);

			if (url.length() < "http://images.example/".length() + 4) {

				// The file name is passed with the request so onImageNamed can find the same
				// SharedResource entry when the image arrives.
				ResourceFetcher.fetchInBackground(null, this, firstName);

			} else {

				ResourceFetcher.fetchInBackground(url, this, firstName);

			}

		}

		String secondName;

		SharedResource secondLogo;

		// Same local lookup, remote fallback and drawing as for the first team, placed right of
		// centre.
		if ((secondLogo = SharedResource.getByName(secondName = secondDetail.substring(Math.min(secondDetail.indexOf("/2010/") + 5, secondDetail.length()), secondDetail.length()))).getImage() == null) {

			try {

				Image image = Image.createImage(secondName);

				secondLogo.setIndex(1);

				secondLogo.setSelected(true);

				secondLogo.setImage(image);

				secondLogo.setOriginX(x);

				secondLogo.setOriginY(logoTop);

			} catch (Exception e) {

				e.printStackTrace();

				secondLogo.setIndex(0);

				secondLogo.setSelected(false);

				secondLogo.setImage(null);

				secondLogo.setOriginX(0);

				secondLogo.setOriginY(0);

			}

		}

		if (secondLogo.index != 0) {

			Image image;

			Image scaled;

			if (secondLogo.isSelected() && (scaled = UiStyles.scaleImage(image = secondLogo.getImage(), image.getHeight() * 30 / image.getWidth(), 30)) != null) {

				logoHalfHeight = scaled.getHeight() / 2;

				g.drawImage(scaled, x + this.cardWidth / 2 + scaled.getWidth() / 2, logoTop + UiStyles.plainWhiteStyle.getHeight() + 10, 0);

			}

		} else {

			String url = "http://images.example/" + secondLogoPath;

			secondLogo.setIndex(1);

			if (url.length() < "http://images.example/".length() + 4) {

				ResourceFetcher.fetchInBackground(null, this, secondName);

			} else {

				ResourceFetcher.fetchInBackground(url, this, secondName);

			}

		}

		int titleTop = this.cardTop + 15;

		String buttonText;

		// Only a label equal to "Close", ignoring case, shows "Closed"; any other label, null
		// included, shows "Play".
		if (!"Close".equalsIgnoreCase(gameNode.getLabel())) {

			buttonText = "Play";

		} else {

			buttonText = "Closed";

		}

		// Button geometry is text width + 6 by height + 4, centred, 10 pixels above the card
		// bottom; pointerPressed and pointerReleased recompute the same numbers, so change them
		// together.
		int buttonWidth = UiStyles.boldStyle.stringWidth(buttonText) + 6;

		int buttonHeight = UiStyles.boldStyle.getHeight() + 4;

		int buttonLeft = x + this.cardWidth / 2 - buttonWidth / 2;

		int buttonTop = this.cardBottom - buttonHeight - 10;

		if (selected) {

			g.setColor(0);

			UiStyles.plainStyle.drawString(g, title, x + this.cardWidth / 2 - UiStyles.plainStyle.stringWidth(title) / 2, titleTop + 5);

			int teamsTop = this.cardTop + UiStyles.plainStyle.getHeight() + 10 + 20;

			UiStyles.plainStyle.drawString(g, "vs.", x + this.cardWidth / 2 - UiStyles.plainStyle.stringWidth("vs.") / 2,

					20 + this.cardTop + (UiStyles.plainStyle.getHeight() << 1) + 5 + 10 + (logoHalfHeight - UiStyles.plainWhiteStyle.getHeight() / 2));

			// Team names sit below the logo band, whose height follows logoHalfHeight, so taller
			// scaled logos push them down.
			int namesTop = teamsTop + (logoHalfHeight << 1) + UiStyles.boldWhiteStyle.getHeight() + 15;

			UiStyles.boldStyle.drawString(g, firstTeam, x + this.cardWidth / 4 - UiStyles.boldStyle.stringWidth(firstTeam) / 2, namesTop);

			UiStyles.boldStyle.drawString(g, secondTeam, x + this.cardWidth / 2 + this.cardWidth / 4 - UiStyles.boldStyle.stringWidth(secondTeam) / 2, namesTop);

			int subtitleTop = namesTop + UiStyles.plainStyle.getHeight() + 30;

			UiStyles.plainStyle.drawString(g, subtitle, x + this.cardWidth / 2 - UiStyles.plainStyle.stringWidth(subtitle) / 2, subtitleTop);

			// Divider 9 pixels above the button, inside the button's 3-pixel outline margin.
			g.drawLine(x, buttonTop - 9, x + this.cardWidth, buttonTop - 9);

		} else {

			g.setColor(16777215);

			UiStyles.plainWhiteStyle.drawString(g, title, x + this.cardWidth / 2 - UiStyles.plainWhiteStyle.stringWidth(title) / 2, titleTop + 5);

			int teamsTop = this.cardTop + UiStyles.plainWhiteStyle.getHeight() + 10 + 20;

			UiStyles.plainWhiteStyle.drawString(g, "vs.", x + this.cardWidth / 2 - UiStyles.plainWhiteStyle.stringWidth("vs.") / 2,

					20 + this.cardTop + (UiStyles.plainStyle.getHeight() << 1) + 5 + 10 + (logoHalfHeight - UiStyles.plainWhiteStyle.getHeight() / 2));

			int namesTop = teamsTop + (logoHalfHeight << 1) + UiStyles.boldWhiteStyle.getHeight() + 15;

			UiStyles.boldWhiteStyle.drawString(g, firstTeam, x + this.cardWidth / 4 - UiStyles.boldWhiteStyle.stringWidth(firstTeam) / 2, namesTop);

			UiStyles.boldWhiteStyle.drawString(g, secondTeam, x + this.cardWidth / 2 + this.cardWidth / 4 - UiStyles.boldWhiteStyle.stringWidth(secondTeam) / 2, namesTop);

			int subtitleTop = namesTop + UiStyles.plainWhiteStyle.getHeight() + 30;

			UiStyles.plainWhiteStyle.drawString(g, subtitle, x + this.cardWidth / 2 - UiStyles.plainWhiteStyle.stringWidth(subtitle) / 2, subtitleTop);

			g.drawLine(x, buttonTop - 9, x + this.cardWidth, buttonTop - 9);

		}

		// Outline, fill, then light top and left edges give the raised look, the same as
		// drawButton with raised true.
		g.setColor(11974314);

		g.drawRect(buttonLeft - 3, buttonTop - 3, buttonWidth + 6, buttonHeight + 6);

		g.setColor(11974314);

		g.fillRect(buttonLeft - 2, buttonTop - 2, buttonWidth + 4, buttonHeight + 4);

		g.setColor(13421772);

		g.drawLine(buttonLeft - 1, buttonTop - 1, buttonLeft + buttonWidth, buttonTop - 1);

		g.drawLine(buttonLeft - 1, buttonTop - 1, buttonLeft - 1, buttonTop + buttonHeight);

		UiStyles.boldStyle.drawString(g, buttonText, buttonLeft + 4, buttonTop + 2);

	}

	/**
	 * Order matters: loading short-circuits to the wait icon; the layout is then recomputed;
	 * header, footer and menu bar are drawn if chromeDrawn is false; then exactly one branch runs:
	 * key-selection redraw, skip when repaintCards is false, full card redraw, or background with
	 * wait icon when no matches have arrived.
	 */
	public final void paint(Graphics g) {

		this.graphics = g;

		try {

			if (this.loading) {

				WaitIndicator.drawWaitIcon(this.graphics, this.screenWidth, this.screenHeight);

				return;

			}

			int headerHeight = UiStyles.largeFont.getHeight() + 6;

			this.screenHeight = ((Displayable) this).getHeight();

			this.screenWidth = ((Displayable) this).getWidth();

			// The footer takes the bottom 65 pixels, and footerGap more is left above it.
			this.cardBottom = this.screenHeight - (65 + this.footerGap);

			this.cardTop = headerHeight + 5;

			int cardHeight = this.cardBottom - this.cardTop;

			// Two cards plus a 12-pixel margin and a 3-pixel gap fit across: on a 240-pixel screen
			// cardWidth is 107, the cards start at 12 and 122, and the right one ends at 229.
			this.cardWidth = this.screenWidth / 2 - 13;

			if (!this.chromeDrawn) {

				int width = this.cardWidth;

				// Rounded card shape rendered into an RGB buffer
				Image cardImage = Image.createImage(width, cardHeight);

				Graphics cardGraphics = cardImage.getGraphics();

				cardGraphics.setColor(10079385);

				cardGraphics.fillRect(0, 0, width, cardHeight);

				cardGraphics.setColor(3355443);

				cardGraphics.fillRoundRect(0, 0, width, cardHeight, 12, 12);

				int[] pixels = new int[width * cardHeight];

				cardImage.getRGB(pixels, 0, width, 0, 0, width, cardHeight);

				for (int p = 0; p < pixels.length; p++) {

					if ((pixels[p] & 0xffffff) == 10276764) {

						pixels[p] = 0;

					}

				}

				Image.createRGBImage(pixels, width, cardHeight, false);

				// Header bar
				Graphics header = this.graphics;

				// Draws straight onto the paint Graphics, which is also stored in graphics for
				// drawing outside paint.
				header.setFont(UiStyles.largeFont);

				header.setColor(3560979);

				header.fillRect(0, 0, this.screenWidth, headerHeight);

				header.setColor(16777215);

				header.drawString("Matches", 3, 3, 0);

				// Footer background and menu bar
				Graphics footer = this.graphics;

				// Footer background scaled to 65 high by the screen width; drawMenuBar then draws
				// icons 10 pixels into it.
				footer.drawImage(UiStyles.scaleImage(Image.createImage("/lowerbk.jpg"), 65, this.screenWidth), 0, this.screenHeight - 65, 0);

				this.drawMenuBar();

			}

			// Entered after selectItem; same layout as the full branch, but the highlight is drawn
			// only when the menu bar does not have focus.
			if (this.selectionMoved) {

				this.visibleIndices = null;

				this.visibleIndices = new Vector<>();

				this.chromeDrawn = true;

				int column = 0;

				int count = this.matches.size();

				// At the start the single first card goes in the right slot (column 1); past the
				// end firstVisible becomes the last index and its card goes in the left slot.
				if (this.firstVisible <= 0) {

					this.firstVisible = 0;

					column = 1;

					this.lastIndex = 0;

				}

				if (this.firstVisible >= count) {

					this.firstVisible = count - 1;

					column = 0;

					this.lastIndex = this.firstVisible;

				}

				if (this.lastIndex >= count) {

					this.lastIndex = count - 1;

				}

				this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);

				// count becomes the number of cards to draw: with 5 matches, firstVisible 1 gives
				// 2 (matches 1 and 2), 3 gives 2, 4 gives 1, and 0 gives 2, cut to 1 below so
				// match 0 appears alone on the right.
				if (this.firstVisible + 2 < count) {

					if (count >= 2) {

						count = 2;

					}

				} else {

					count -= this.firstVisible;

				}

				// With exactly two matches both are shown from the left slot instead of leaving
				// the left slot empty.
				if (count == 2 && count == this.matches.size()) {

					column = 0;

				} else if (this.firstVisible == 0 && count > 1) {

					count--;

				}

				this.cardsLeft = column * this.cardWidth + column * 3 + this.cardMargin;

				for (int index = this.firstVisible; index < this.firstVisible + count; index++) {

					int x;

					if ((x = column * this.cardWidth + column * 3 + this.cardMargin) == 0) {

						x = this.cardMargin;

					}

					GameNode match;

					if ((match = (GameNode) this.matches.elementAt(index)) != null) {

						if (this.selectedIndex == index && !this.menuFocused) {

							UiStyles.smallFont.getHeight();

							this.drawMatchCard(this.graphics, x, true, match);

						} else {

							UiStyles.smallFont.getHeight();

							this.drawMatchCard(this.graphics, x, false, match);

						}

					}

					column++;

					this.visibleIndices.addElement(new Integer(index));

				}

				// Scroll arrows appear only with more than two matches: one at the left edge while
				// firstVisible can still move forward, one at the right edge once it has moved
				// past 0.
				if (this.matches != null && this.matches.size() > 2) {

					int total = this.matches.size();

					if (this.firstVisible < total - 1) {

						int arrowTop = this.cardTop + (this.cardBottom - this.cardTop) / 2 - 4;

						this.graphics.setColor(0);

						this.graphics.fillTriangle(9, arrowTop - 3, 1, arrowTop + 4 + 1, 9, arrowTop + 8 + 5);

					}

					if (this.firstVisible > 0) {

						int right = this.screenWidth - 1;

						int arrowTop = this.cardTop + (this.cardBottom - this.cardTop) / 2 - 4;

						this.graphics.setColor(0);

						this.graphics.fillTriangle(right - 8, arrowTop - 3, right, arrowTop + 4 + 1, right - 8, arrowTop + 8 + 5);

					}

				}

				// Cleared so the following paint falls through to the normal branches.
				this.selectionMoved = false;

				return;

			}

			// Follows a drawButton or menu redraw; returning here keeps that direct drawing on
			// screen.
			if (!this.repaintCards) {

				this.repaintCards = true;

				return;

			}

			// The full redraw; besides visibleIndices and cardsLeft, it records cardsRight, which
			// the pointer hit tests need.
			if (this.matches != null) {

				this.visibleIndices = null;

				this.visibleIndices = new Vector<>();

				this.chromeDrawn = true;

				int column = 0;

				int count = this.matches.size();

				if (this.firstVisible <= 0) {

					this.firstVisible = 0;

					column = 1;

					this.lastIndex = 0;

				}

				if (this.firstVisible >= count) {

					this.firstVisible = count - 1;

					column = 0;

					this.lastIndex = this.firstVisible;

				}

				if (this.lastIndex >= count) {

					this.lastIndex = count - 1;

				}

				// The background image covers everything below the header, erasing the previous
				// cards before new ones are drawn.
				this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);

				int x = 0;

				if (this.firstVisible + 2 < count) {

					if (count >= 2) {

						count = 2;

					}

				} else {

					count -= this.firstVisible;

				}

				if (count == 2 && count == this.matches.size()) {

					column = 0;

				} else if (this.firstVisible == 0 && count > 1) {

					count--;

				}

				// visibleIndices holds the match drawn k-th from cardsLeft. Pointer hit tests map
				// (x - cardsLeft) / (cardWidth + 3) back through it, so both must come from the same
				// paint.
				this.cardsLeft = column * this.cardWidth + column * 3 + this.cardMargin;

				for (int index = this.firstVisible; index < this.firstVisible + count; index++) {

					this.graphics.setFont(UiStyles.smallFont);

					UiStyles.smallFont.getHeight();

					if ((x = column * this.cardWidth + column * 3 + this.cardMargin) == 0) {

						x = this.cardMargin;

					}

					boolean selected = false;

					// Here the key highlight is drawn whatever the menu focus.
					if (index == this.selectedIndex) {

						selected = true;

					}

					GameNode match;

					if ((match = (GameNode) this.matches.elementAt(index)) != null) {

						this.drawMatchCard(this.graphics, x, selected, match);

					}

					column++;

					this.visibleIndices.addElement(new Integer(index));

				}

				// Right edge of the last card drawn; x stays 0 if no card was drawn.
				this.cardsRight = x + this.cardWidth;

				if (this.matches != null && this.matches.size() > 2) {

					int total = this.matches.size();

					if (this.firstVisible < total - 1) {

						int arrowTop = this.cardTop + (this.cardBottom - this.cardTop) / 2 - 4;

						this.graphics.setColor(0);

						this.graphics.fillTriangle(9, arrowTop - 3, 1, arrowTop + 4 + 1, 9, arrowTop + 8 + 5);

					}

					if (this.firstVisible > 0) {

						int right = this.screenWidth - 1;

						int arrowTop = this.cardTop + (this.cardBottom - this.cardTop) / 2 - 4;

						this.graphics.setColor(0);

						this.graphics.fillTriangle(right - 8, arrowTop - 3, right, arrowTop + 4 + 1, right - 8, arrowTop + 8 + 5);

						return;

					}

				}

				return;

			}

			// No matches yet: background plus wait icon until onResult arrives.
			this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);

			WaitIndicator.drawWaitIcon(this.graphics, this.screenWidth, this.screenHeight);

			return;

		} catch (Exception e) {

			e.printStackTrace();

			return;

		}

	}

	/**
	 * menuTop puts the bar 10 pixels into the 65-pixel footer. With menuIndex -1 it draws all four
	 * icons and records iconWidth and menuRight; 0 to 3 redraw that one icon pressed or normal at
	 * 2 + index * (iconWidth + 2); other values draw nothing. iconWidth comes only from the -1
	 * case, so that must run first.
	 */
	private void drawMenuBar() throws IOException {

		int left = 2;

		this.menuTop = this.screenHeight - 55;

		this.menuLeft = 2;

		this.menuBottom = this.menuTop + this.menuHeight;

		if (this.menuItems == null) {

			this.menuItems = new Vector<>();

			this.menuItems.addElement("homes");

			this.menuItems.addElement("news");

			this.menuItems.addElement("my point");

			this.menuItems.addElement("more");

		}

		if (this.menuIndex == -1) {

			this.iconWidth = ImageCache.loadIcon("homes", false).getWidth();

			this.graphics.drawImage(ImageCache.loadIcon("homes", false), 2, this.menuTop, 0);

			int iconLeft = 2 + this.iconWidth + 2;

			this.graphics.drawImage(ImageCache.loadIcon("news", false), iconLeft, this.menuTop, 0);

			iconLeft = iconLeft + this.iconWidth + 2;

			this.graphics.drawImage(ImageCache.loadIcon("my point", false), iconLeft, this.menuTop, 0);

			iconLeft = iconLeft + this.iconWidth + 2;

			this.graphics.drawImage(ImageCache.loadIcon("more", false), iconLeft, this.menuTop, 0);

			// With 40-pixel icons the lefts are 2, 44, 86 and 128, and menuRight is 128 + 50 =
			// 178.
			this.menuRight = iconLeft + this.menuItemWidth;

			return;

		}

		if (this.menuIndex == 0) {

			this.graphics.drawImage(ImageCache.loadIcon("homes", this.menuPressed), 2, this.menuTop, 0);

			return;

		}

		if (this.menuIndex == 1) {

			int iconLeft = 2 + this.iconWidth + 2;

			this.graphics.drawImage(ImageCache.loadIcon("news", this.menuPressed), iconLeft, this.menuTop, 0);

			return;

		}

		if (this.menuIndex == 2) {

			for (int step = 0; step < 2; step++) {

				left = left + this.iconWidth + 2;

			}

			this.graphics.drawImage(ImageCache.loadIcon("my point", this.menuPressed), left, this.menuTop, 0);

			return;

		}

		if (this.menuIndex == 3) {

			for (int step = 0; step < 3; step++) {

				left = left + this.iconWidth + 2;

			}

			this.graphics.drawImage(ImageCache.loadIcon("more", this.menuPressed), left, this.menuTop, 0);

			return;

		}

	}

	/**
	 * Draws a card button outside paint on the Graphics kept from the last paint, then sets
	 * repaintCards false before repaint so the next paint leaves this drawing alone. highlighted
	 * picks the fill; raised picks light edges with bold text, otherwise dark edges with white
	 * text.
	 */
	private void drawButton(String label, int x, int y, int width, int height, boolean highlighted, boolean raised) {

		this.graphics.drawRect(x - 3, y - 3, width + 6, height + 6);

		if (highlighted) {

			this.graphics.setColor(this.pressedColor);

		} else {

			this.graphics.setColor(this.releasedColor);

		}

		this.graphics.fillRect(x - 2, y - 2, width + 4, height + 4);

		if (raised) {

			this.graphics.setColor(13421772);

		} else {

			this.graphics.setColor(0);

		}

		this.graphics.drawLine(x - 1, y - 1, x + width, y - 1);

		this.graphics.drawLine(x - 1, y - 1, x - 1, y + height);

		if (raised) {

			UiStyles.boldStyle.drawString(this.graphics, label, x + 4, y + 2);

		} else {

			UiStyles.boldWhiteStyle.drawString(this.graphics, label, x + 4, y + 2);

		}

		this.repaintCards = false;

		this.repaint();

	}

	/**
	 * A press inside the card band finds the card's slot and draws its button pressed; a press
	 * inside the menu bar redraws that icon pressed. Both rely on the geometry and visibleIndices
	 * from the last paint.
	 */
	public final void pointerPressed(int x, int y) {

		this.pointerX = x;

		this.pointerY = y;

		if (this.cardTop <= this.pointerY && this.cardsLeft <= this.pointerX && this.cardBottom >= this.pointerY && this.cardsRight >= this.pointerX) {

			// With cardsLeft 12 and cardWidth 107, x = 130 gives 118 / 110 = 1, the second visible
			// card; when one card sits alone in the right slot cardsLeft is 122, so x = 200 gives
			// 0.
			int column = (this.pointerX - this.cardsLeft) / (this.cardWidth + 3);

			String label;

			if (!"Close".equalsIgnoreCase(((GameNode) this.matches.elementAt((Integer) this.visibleIndices.elementAt(column))).getLabel())) {

				label = "Play";

			} else {

				label = "Closed";

			}

			this.buttonLabel = label;

			int buttonWidth = UiStyles.boldStyle.stringWidth(label) + 6;

			int buttonHeight = UiStyles.boldStyle.getHeight() + 4;

			// Starts at the left slot's button; it moves to the right slot when a lone first card
			// is shown there, or when the press lies right of the left card and the view is not a
			// lone last card.
			int buttonLeft = this.cardMargin + this.cardWidth / 2 - buttonWidth / 2;

			this.buttonOnLeft = true;

			if (this.firstVisible == 0 && this.visibleIndices.size() == 1) {

				buttonLeft = this.cardWidth + 3 + this.cardMargin + this.cardWidth / 2 - buttonWidth / 2;

			} else if ((this.firstVisible != this.matches.size() - 1 || this.visibleIndices.size() != 1) && x > this.cardWidth + this.cardMargin) {

				buttonLeft = this.cardWidth + 3 + this.cardMargin + this.cardWidth / 2 - buttonWidth / 2;

				this.buttonOnLeft = false;

			}

			this.buttonX = buttonLeft;

			int buttonTop = this.cardBottom - buttonHeight - 10;

			// The pressed button is drawn only when y is above buttonTop plus one bold line
			// height.
			if (y < buttonTop + UiStyles.boldStyle.getHeight()) {

				if (this.visibleIndices.size() == 1) {

					// A lone card flips the slot flag, which changes the fill drawButton picks.
					this.buttonOnLeft = !this.buttonOnLeft;

				}

				this.buttonPressed = true;

				this.drawButton(label, buttonLeft, buttonTop, buttonWidth, buttonHeight, !this.buttonOnLeft, false);

			}

		}

		// Cleared on each press so only drags after this press count toward a swipe.
		this.dragged = false;

		if (this.menuTop <= this.pointerY && this.menuLeft <= this.pointerX && this.menuBottom >= this.pointerY && this.menuRight >= this.pointerX) {

			// Slots are iconWidth + 2 apart, as drawMenuBar draws them; the release test does the same.
			this.menuIndex = (this.pointerX - this.menuLeft) / (this.iconWidth + 2);

			this.menuPressed = true;

			try {

				this.drawMenuBar();

				this.repaintCards = false;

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

	}

	/**
	 * Only flags the drag; the swipe direction comes from the press and release x, not from
	 * movement in between.
	 */
	public final void pointerDragged(int x, int y) {

		this.dragged = true;

	}

	/**
	 * Restores a pressed button and a pressed menu icon first, then treats the release as a tap if
	 * no drag happened, or as a swipe otherwise.
	 */
	public final void pointerReleased(int x, int y) {

		if (this.buttonPressed) {

			String label = this.buttonLabel;

			int buttonWidth = UiStyles.boldStyle.stringWidth(label) + 6;

			int buttonHeight = UiStyles.boldStyle.getHeight() + 4;

			int buttonLeft = this.buttonX;

			int buttonTop = this.cardBottom - buttonHeight - 10;

			this.buttonPressed = false;

			this.drawButton(label, buttonLeft, buttonTop, buttonWidth, buttonHeight, this.buttonOnLeft, true);

		}

		if (this.menuIndex >= 0) {

			this.menuPressed = false;

			try {

				this.drawMenuBar();

				this.repaintCards = false;

				this.repaint();

			} catch (IOException e) {

				e.printStackTrace();

			} catch (Exception e) {

				e.printStackTrace();

			}

			// -2 leaves no icon chosen, so drawMenuBar draws nothing and FIRE in the menu does
			// nothing until a key picks an icon.
			this.menuIndex = -2;

		}

		if (!this.dragged) {

			this.pointerX = x;

			this.pointerY = y;

			if (this.menuTop <= this.pointerY && this.menuLeft <= this.pointerX && this.menuBottom >= this.pointerY && this.menuRight >= this.pointerX) {

				// Same slot formula as the press, so the command opened is the icon under the
				// finger.
				int item = (this.pointerX - this.menuLeft) / (this.iconWidth + 2);

				// loading and repaint come before cleanup so the next paint shows the wait icon
				// instead of reading the matches being dropped.
				this.loading = true;

				this.repaint();

				this.cleanup();

				Navigator.openMenuCommand((String) this.menuItems.elementAt(item));

				this.menuItems.removeAllElements();

				this.menuItems = null;

			} else if (this.cardTop <= this.pointerY && this.cardsLeft <= this.pointerX && this.cardBottom >= this.pointerY && this.cardsRight >= this.pointerX) {

				int column = (this.pointerX - this.cardsLeft) / (this.cardWidth + 3);

				GameNode match = (GameNode) this.matches.elementAt((Integer) this.visibleIndices.elementAt(column));

				// Any other type opens unless its label is "Close"; types "HF" and "Match" open
				// only with label "Close", "Open" or null, so any other label on them opens
				// nothing.
				if (!"Close".equalsIgnoreCase(match.getLabel()) && !match.getType().equals("HF") && !match.getType().equals("Match")) {

					this.loading = true;

					this.repaint();

					this.cleanup();

					Navigator.openItem(match);

				} else if ("Close".equalsIgnoreCase(match.getLabel()) && match.getType().equals("HF")

						|| "Open".equalsIgnoreCase(match.getLabel()) && match.getType().equals("HF")

						|| match.getLabel() == null && match.getType().equals("HF")) {

					this.loading = true;

					this.repaint();

					this.cleanup();

					Navigator.openItem(match);

				} else if ("Close".equalsIgnoreCase(match.getLabel()) && match.getType().equals("Match")

						|| "Open".equalsIgnoreCase(match.getLabel()) && match.getType().equals("Match")

						|| match.getLabel() == null && match.getType().equals("Match")) {

					this.loading = true;

					this.repaint();

					this.cleanup();

					Navigator.openItem(match);

				}

			}

		} else if (this.dragged && this.matches != null && this.matches.size() > 2) {

			this.repaintCards = true;

			// Horizontal swipe scrolls the visible cards
			int delta = this.pointerX - x;

			if (this.swipeEnabled) {

				if (delta >= 0) {

					this.firstVisible++;

					this.lastIndex = this.firstVisible + 1;

				} else {

					this.firstVisible--;

					this.lastIndex = this.firstVisible + 1;

				}

				this.repaint();

			}

		}

		// Resetting these ends the gesture, so a later release without a press is not read as a
		// drag.
		this.dragged = false;

		this.pointerX = -1;

		this.pointerY = -1;

	}

	/**
	 * Clears the SharedResource with id 0 if it holds a loaded image, calls resetRange(30000) on
	 * the main class, then empties and drops the match list before another screen opens.
	 */
	private void cleanup() {

		SharedResource cachedImage;

		if ((cachedImage = SharedResource.getById(0)).getIndex() != 0 && cachedImage.isSelected()) {

			cachedImage.setIndex(0);

			cachedImage.setSelected(false);

			cachedImage.setImage(null);

		}

		Predict2Win.resetRange(30000);

		if (this.matches != null) {

			this.matches.removeAllElements();

		}

		this.matches = null;

	}

	/**
	 * Clearing chromeDrawn makes the next paint redraw the header, footer and menu bar at the new
	 * size; the card layout is recomputed on every paint.
	 */
	public final void sizeChanged(int width, int height) {

		this.chromeDrawn = false;

		this.repaint();

	}

	/**
	 * Errors are ignored here; the canvas keeps what it last painted.
	 */
	public final void onError(Exception e) {

	}

	public final void onParsed(String message) {

	}

	/**
	 * An entry with index 0 was never requested, so its image is not stored; a stored image is
	 * marked selected so drawMatchCard scales and draws it. The repaint happens either way.
	 */
	public final void onImage(Image image, int id) {

		SharedResource cachedImage;

		if ((cachedImage = SharedResource.getById(id)).getIndex() != 0) {

			cachedImage.setImage(image);

			cachedImage.setSelected(true);

		}

		this.repaint();

	}

	/**
	 * Looks up the entry by the same name drawMatchCard passed to the fetch.
	 */
	public final void onImageNamed(Image image, String name) {

		SharedResource cachedImage;

		if ((cachedImage = SharedResource.getByName(name)).getIndex() != 0) {

			cachedImage.setImage(image);

			cachedImage.setSelected(true);

		}

		this.repaint();

	}

	protected final void keyPressed(int keyCode) {

		// These two negative key codes leave for the home command the same way a menu tap does.
		if (keyCode == -8 || keyCode == -19) {

			this.loading = true;

			this.repaint();

			this.cleanup();

			Navigator.openMenuCommand("homes");

		}

	}

	/**
	 * FIRE opens the chosen menu command or the selected match; LEFT and RIGHT move the highlight
	 * along the menu bar; UP and DOWN return focus to the cards or move the card selection through
	 * FeedParser.moveCursor.
	 */
	protected final void keyReleased(int keyCode) {

		int gameAction;

		if ((gameAction = this.getGameAction(keyCode)) == Canvas.FIRE) {

			if (this.menuFocused) {

				// With no icon chosen (-1 or -2) FIRE opens nothing.
				if (this.menuIndex < 0) {

					return;

				}

				this.loading = true;

				this.repaint();

				this.cleanup();

				Navigator.openMenuCommand((String) this.menuItems.elementAt(this.menuIndex));

				this.menuItems.removeAllElements();

				this.menuItems = null;

				return;

			}

			// With the menu unfocused, FIRE opens the selected match by the same label and type
			// rules as a tap.
			GameNode match = (GameNode) this.matches.elementAt(this.selectedIndex);

			if (!"Close".equalsIgnoreCase(match.getLabel()) && !match.getType().equals("HF") && !match.getType().equals("Match")) {

				this.loading = true;

				this.repaint();

				this.cleanup();

				Navigator.openItem(match);

				return;

			}

			if ("Close".equalsIgnoreCase(match.getLabel()) && match.getType().equals("HF")

					|| "Open".equalsIgnoreCase(match.getLabel()) && match.getType().equals("HF")

					|| match.getLabel() == null && match.getType().equals("HF")) {

				this.loading = true;

				this.repaint();

				this.cleanup();

				Navigator.openItem(match);

				return;

			}

			if ("Close".equalsIgnoreCase(match.getLabel()) && match.getType().equals("Match")

					|| "Open".equalsIgnoreCase(match.getLabel()) && match.getType().equals("Match")

					|| match.getLabel() == null && match.getType().equals("Match")) {

				this.loading = true;

				this.repaint();

				this.cleanup();

				Navigator.openItem(match);

				return;

			}

		} else {

			if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {

				// Left/right moves the focus into the menu bar
				this.menuFocused = true;

				// The selected card's slot comes from its offset from firstVisible, except a lone
				// first card drawn in the right slot and a lone last card in the left slot; with 5
				// matches and firstVisible 0, match 0 is redrawn at cardWidth + 3 + cardMargin.
				int offset = this.selectedIndex - this.firstVisible;

				System.out.println(" j :: " + this.firstVisible + "------ keySelectedIndex : " + this.selectedIndex);

				GameNode match = (GameNode) this.matches.elementAt(this.selectedIndex);

				try {

					if (this.matches.size() < 3) {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, offset * this.cardWidth + offset * 3 + this.cardMargin, false, match);

					} else if (this.visibleIndices.size() == 1 && this.firstVisible == 0) {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, 1 * this.cardWidth + 3 + this.cardMargin, false, match);

					} else if (this.visibleIndices.size() == 1 && this.firstVisible == this.matches.size() - 1) {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, 0 * this.cardWidth + this.cardMargin, false, match);

					} else {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, offset * this.cardWidth + offset * 3 + this.cardMargin, false, match);

					}

				} catch (IOException e) {

					e.printStackTrace();

				} catch (Exception e) {

					e.printStackTrace();

				}

				if (this.selectedIndex != -2) {

					if (!this.menuFocused) {

						if (this.menuIndex < 3 && gameAction == Canvas.RIGHT) {

							this.menuIndex--;

						} else if (this.menuIndex > 0 && gameAction == Canvas.LEFT) {

							this.menuIndex++;

						}

					}

					// A -2 left by a pointer release becomes -1, so the drawMenuBar call below
					// redraws the whole bar and a RIGHT then moves to the first icon.
					if (this.menuIndex < 0) {

						this.menuIndex = -1;

					}

					this.menuFocused = true;

					this.repaint();

				}

				// The current icon is redrawn unpressed before menuIndex moves, then the new one
				// is drawn pressed.
				this.menuPressed = false;

				try {

					this.drawMenuBar();

					this.repaint();

				} catch (IOException e) {

					e.printStackTrace();

				} catch (Exception e) {

					e.printStackTrace();

				}

				// Steps one icon within 0 to 3: from 1, RIGHT draws icon 1 normal and icon 2
				// pressed; at 3, RIGHT keeps 3 and redraws it pressed.
				if (this.menuIndex < 3 && gameAction == Canvas.RIGHT) {

					this.menuIndex++;

				} else if (this.menuIndex > 0 && gameAction == Canvas.LEFT) {

					this.menuIndex--;

				} else {

					this.menuAtEdge = false;

				}

				this.menuPressed = true;

				try {

					this.drawMenuBar();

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

			if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {

				// Up/down moves the focus back to the cards
				int offset = this.selectedIndex - this.firstVisible;

				GameNode match = (GameNode) this.matches.elementAt(this.selectedIndex);

				try {

					if (this.matches.size() < 3) {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, offset * this.cardWidth + offset * 3 + this.cardMargin, true, match);

					} else if (this.visibleIndices.size() == 1 && this.firstVisible == 0) {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, 1 * this.cardWidth + 3 + this.cardMargin, true, match);

					} else if (this.visibleIndices.size() == 1 && this.firstVisible == this.matches.size() - 1) {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, 0 * this.cardWidth + this.cardMargin, true, match);

					} else {

						UiStyles.smallFont.getHeight();

						this.drawMatchCard(this.graphics, offset * this.cardWidth + offset * 3 + this.cardMargin, true, match);

					}

				} catch (IOException e) {

					e.printStackTrace();

				} catch (Exception e) {

					e.printStackTrace();

				}

				// The first UP or DOWN after menu use only takes focus back from the menu bar; a
				// later one moves the card selection.
				if (this.menuFocused) {

					this.menuFocused = false;

					this.menuPressed = false;

					try {

						this.drawMenuBar();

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

				this.menuFocused = false;

				// Visible card count worked out as in paint, so moveCursor gets the last visible
				// index as firstVisible + count.
				int count = this.matches.size();

				if (this.firstVisible + 2 < count) {

					if (count >= 2) {

						count = 2;

					}

				} else {

					count -= this.firstVisible;

				}

				if (this.firstVisible <= 0 && count == 2) {

					count--;

				}

				if (gameAction == Canvas.UP) {

					// Direction 1 for UP and 0 for DOWN, with the current index, the visible
					// range, the total and 2 cards per page; this canvas is passed as the listener
					// whose selectItem takes the new position.
					FeedParser.moveCursor(this, 1, this.selectedIndex, this.firstVisible, this.firstVisible + count, this.matches.size(), 2);

					return;

				}

				if (gameAction == Canvas.DOWN) {

					FeedParser.moveCursor(this, 0, this.selectedIndex, this.firstVisible, this.firstVisible + count, this.matches.size(), 2);

				}

			}

		}

	}

	public final void onRowsLoaded(String[][] data) {

	}

	/**
	 * Stores the new selection and first visible index, with a negative first index becoming 0,
	 * then sets selectionMoved so the next paint redraws the cards with the highlight moved.
	 */
	public final void selectItem(int index, int first) {

		this.selectedIndex = index;

		if (first < 0) {

			this.firstVisible = 0;

		} else {

			this.firstVisible = first;

		}

		if (this.firstVisible < 0) {

			this.firstVisible = 0;

		}

		this.selectionMoved = true;

		this.repaint();

	}

}
