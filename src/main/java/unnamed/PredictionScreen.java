/*
 * Shows a full-screen list of prediction cards that are fetched ten at a time, with a header line
 * and a four-icon tab bar along the bottom. fetchPage starts a fetch that reports back to
 * onResult, which stores or appends the first section's items and repaints. paint reads the shared
 * state flags (navigating, showingStart, loadingMore, listLoaded, noPredictions, scrollDirection,
 * scrollRequested) to pick what to draw, then draws the header, the tabs and a scrollbar. The key
 * and pointer handlers change the selection, scrollOffset, pageIndex, selectedTab and pendingLoad,
 * and then request a repaint. A downward drag past the last whole page of ten sets pendingLoad,
 * and the next paint then requests the following page. Choosing a tab hands its name to Navigator
 * and drops the tab list, so drawTabs rebuilds it on the next draw.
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
 * Acts both as the canvas and as the listener handed to each PredictionFetcher, so fetched pages
 * come back into this object's state.
 */
public final class PredictionScreen extends Canvas implements ResultListener {
	/**
	 * Last pointer position; both coordinates return to -1 when the pointer is released.
	 */
	private int pointerX = -1;
	private int pointerY = -1;
	/**
	 * Set by pointerDragged and cleared by pointerPressed, so pointerReleased can tell a tap from
	 * a drag.
	 */
	private boolean dragging = false;
	/**
	 * -1 means no pending drag, 0 a drag toward the top of the screen, 1 a drag toward the bottom;
	 * paint and onResult consume it.
	 */
	private int scrollDirection = -1;
	/**
	 * Number of rows paint draws: the full list size after the first load, then totalRecords plus
	 * the size of each appended page.
	 */
	private int visibleCount = 0;
	/**
	 * Cleared by sizeChanged so the next paint redraws the header and rescales the footer image to
	 * the new width.
	 */
	private boolean backgroundLoaded = false;
	private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	private Font listFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int scrollIndex = 0;
	/**
	 * Graphics from the most recent paint; drawTabs draws into it even when called from an input
	 * handler.
	 */
	private Graphics graphics = null;
	/**
	 * Tab bar touch rectangle (menuTop, menuLeft, menuBottom, menuRight), filled in by drawTabs
	 * and hit-tested by the pointer handlers.
	 */
	private int menuTop = 0;
	private int menuLeft = 0;
	private int menuBottom = 0;
	private int menuRight = 0;
	private Vector menuItems = null;
	private int menuItemSpacing = 50;
	private int menuHeight = 50;
	/**
	 * List bounds and card size, recomputed at the start of every paint from the current screen
	 * size.
	 */
	private int listTop = 0;
	private int listLeft = 0;
	private int listRight = 0;
	private int listBottom = 0;
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int margin = 5;
	private int padding = 5;
	/**
	 * CopyableItem rows in display order; stays null until the first non-empty result arrives.
	 */
	private Vector predictions = null;
	private Vector drawnIndices = null;
	/**
	 * Becomes true after the first paint that draws rows; from then on paint uses the scroll paths
	 * instead of the first-load path.
	 */
	private boolean listLoaded = false;
	private int screenHeight = 0;
	private int screenWidth = 0;
	/**
	 * Set when a tab or back key leaves this screen; paint then draws only the wait screen.
	 */
	private boolean navigating = false;
	private String pageAction;
	/**
	 * True until the first paint, which therefore draws the wait screen and clears it.
	 */
	private boolean showingStart = true;
	private boolean noPredictions = false;
	/**
	 * List size captured just before a next-page request; onResult adds the new page's size to it
	 * to get visibleCount.
	 */
	private int totalRecords = 0;
	/**
	 * Vertical shift of all rows in pixels: 0 at the top, negative once the list has scrolled
	 * forward.
	 */
	private int scrollOffset = 0;
	/**
	 * While true, paint draws only the wait icon; onResult clears it on every path.
	 */
	private boolean loadingMore = false;
	private Image background = null;
	/**
	 * Top y of the last drawn row, used to decide whether a downward drag may keep scrolling.
	 */
	private int lastItemY = 0;
	private int pageCount = 0;
	private int pageIndex = 0;
	/**
	 * When false, paint returns before drawing the scrollbar.
	 */
	private boolean scrollable = true;
	/**
	 * Height of the list area between the header and the 65-pixel footer band.
	 */
	private int pageSize = 0;
	private int contentHeight = 0;
	/**
	 * Set by a downward drag release when no page is left to scroll and the rows fill whole pages
	 * of ten; paint consumes it to request the next page.
	 */
	private boolean pendingLoad = false;
	/**
	 * Width of the first tab icon; every tab is placed on a pitch of tabWidth + 2.
	 */
	private int tabWidth = 0;
	/**
	 * -1 means no tab is selected and -2 means a pointer release just ended a tab press; 0 to 3
	 * index menuItems.
	 */
	private int selectedTab = -1;
	private boolean tabPressed = false;
	/**
	 * When set, the next paint only clears it and returns, so a tab icon drawn straight into
	 * graphics is not drawn over by the list.
	 */
	private boolean redrawPending = false;
	/**
	 * Name of the last tab chosen; "more" makes paint show the home grid's icon image instead of
	 * the wait screen.
	 */
	private String lastMenuChoice = "";
	private int selectedItem = 0;
	private boolean scrollRequested = false;
	/**
	 * True while key focus is on the tab bar; FIRE then opens selectedTab.
	 */
	private boolean menuActive = false;
	private boolean tabsDisabled = false;
	/**
	 * When true, drawTabs draws all four icons and measures tabWidth and the bar bounds again;
	 * otherwise it draws only the selected icon.
	 */
	private boolean tabsDirty = true;

	/**
	 * The action string appears in the header title and is sent as the action parameter of every
	 * fetch.
	 */
	public PredictionScreen(String action) {
		Font.getFont(0, 1, 0);
		Font.getFont(0, 0, 8);
		this.setFullScreenMode(true);

		this.pageAction = action;
	}

	/**
	 * Only the first section's items are used. A null or empty result before any rows exist sets
	 * noPredictions. A later result appends item by item, and a later empty result appends
	 * nothing. Every path then sets scrollDirection to 0, clears loadingMore and repaints.
	 */
	public final void onResult(Vector sections) {
		if ((this.predictions != null || sections != null) && (this.predictions != null || sections.size() > 0)) {
			if (this.predictions == null) {
				if (sections == null || sections.size() <= 0) {
					this.scrollDirection = 0;
					this.loadingMore = false;
					this.repaint();
					return;
				}

				// The first page becomes the list itself; later pages are appended to it.
				this.predictions = ((Section) sections.elementAt(0)).getItems();
			} else if (sections != null && sections.size() > 0) {
				for (int index = 0; index < ((Section) sections.elementAt(0)).getItems().size(); ++index) {
					CopyableItem item = (CopyableItem) ((Section) sections.elementAt(0)).getItems().elementAt(index);
					this.predictions.addElement(item);
				}

				// Counts from the size captured before the request, e.g. totalRecords 10 plus a
				// page of 10 gives visibleCount 20.
				this.visibleCount = this.totalRecords + ((Section) sections.elementAt(0)).getItems().size();
			}
		} else {
			this.noPredictions = true;
		}

		this.scrollDirection = 0;
		this.loadingMore = false;
		this.repaint();
	}

	/**
	 * Ignored: this screen builds its list only from onResult.
	 */
	public final void onRowsLoaded(String[][] rows) {
	}

	/**
	 * Requests the first page of ten for this user and action; the fetcher reports back through
	 * onResult.
	 */
	public final void fetchPage() {
		String url = "http://www.scores.example/mypage_action.php?uid=" + UiStyles.userId + "&action=" + this.pageAction + "&per_page=10";
		PredictionFetcher fetcher;
		(fetcher = new PredictionFetcher(url, this)).fetch();
	}

	/**
	 * Fills the header band from the top-left corner and writes the action title inside it at (3,
	 * 3).
	 */
	private void drawHeader(Graphics g, int x, int y, int width, int height) {
		g.setFont(this.titleFont);
		g.setColor(3560979);
		g.fillRect(0, 0, width, height);
		g.setColor(16777215);
		g.drawString("Predictions: " + this.pageAction, 3, 3, 0);
	}

	private void refreshTabs() throws IOException {
		this.drawTabs();
	}

	/**
	 * Draws one card at y = top. A selected card gets an outer rectangle plus an inner one inset
	 * by 1 pixel and 2 pixels shorter. A strip as tall as the bold font plus 4 holds the title.
	 * Four label lines follow, each bold height + 3 apart, and each value is drawn right of its
	 * label's measured width.
	 */
	private void drawPrediction(Graphics g, int top, boolean selected, CopyableItem item) {
		if (selected) {
			g.setColor(3355647);
		} else {
			g.setColor(16777215);
		}

		int labelHeight = UiStyles.boldStyle.getHeight();
		g.setColor(8100434);
		if (selected) {
			g.setColor(11974314);
			g.fillRoundRect(this.listLeft, top, this.itemWidth, this.itemHeight, 10, 10);
			g.setColor(8100434);
			g.fillRoundRect(this.listLeft + 1, top, this.itemWidth - 2, this.itemHeight - 2, 10, 10);
		} else {
			g.setColor(8100434);
			g.fillRoundRect(this.listLeft, top, this.itemWidth, this.itemHeight, 10, 10);
		}

		g.setColor(3300357);
		g.fillRoundRect(this.listLeft, top, this.itemWidth, UiStyles.boldStyle.getHeight() + 4, 10, 10);
		int lineY = top + 2 + labelHeight + 3;
		UiStyles.boldStyle.drawString(g, "Dt:", this.listLeft + 4, lineY);
		// The x leaves room for a label plus a five-character value at the right edge; the value
		// at the matching offset is drawn below.
		UiStyles.boldStyle.drawString(g, "Pts:", this.listRight - UiStyles.boldStyle.stringWidth("Pts:099900") - 2, lineY);
		lineY += labelHeight + 3;
		UiStyles.boldStyle.drawString(g, "Predicted on:", this.listLeft + 4, lineY);
		lineY += labelHeight + 3;
		UiStyles.boldStyle.drawString(g, "Details:", this.listLeft + 4, lineY);
		lineY += labelHeight + 3;
		UiStyles.boldStyle.drawString(g, "At:", this.listLeft + 4, lineY);
		lineY = top + 2;
		UiStyles.boldWhiteStyle.drawString(g, item.getTitle(), this.listLeft + 4, lineY);
		int valueHeight = UiStyles.largeFont.getHeight();
		int[] labelWidths;
		(labelWidths = new int[5])[0] = UiStyles.boldStyle.stringWidth("Dt:0");
		labelWidths[1] = UiStyles.boldStyle.stringWidth("99900");
		labelWidths[2] = UiStyles.boldStyle.stringWidth("Predicted on:0");
		labelWidths[3] = UiStyles.boldStyle.stringWidth("Details:0");
		labelWidths[4] = UiStyles.boldStyle.stringWidth("At:0");
		// Values start one large-font line plus 4 below the title and step by large-font height +
		// 3.
		lineY += valueHeight + 4;
		UiStyles.plainStyle.drawString(g, item.getDate(), this.listLeft + 4 + labelWidths[0], lineY);
		UiStyles.plainStyle.drawString(g, item.getPoints(), this.listRight - labelWidths[1] - 2, lineY);
		lineY += valueHeight + 3;
		UiStyles.plainStyle.drawString(g, item.getPredictedOn(), this.listLeft + 4 + labelWidths[2], lineY);
		lineY += valueHeight + 3;
		UiStyles.plainStyle.drawString(g, item.getDetails(), this.listLeft + 4 + labelWidths[3], lineY);
		UiStyles.plainStyle.drawString(g, item.getAt(), this.listLeft + 4 + labelWidths[4], lineY + valueHeight + 3);
	}

	public final void paint(Graphics g) {
		this.graphics = g;
		try {
			// Input handlers set this after drawing a tab directly; this paint is skipped once.
			if (this.redrawPending) {
				this.redrawPending = false;
				return;
			}

			// Layout is rebuilt each paint, e.g. height 320 and title font height 20 give header
			// 26, listTop 31 and pageSize 320 − 91 = 229.
			int headerHeight = this.titleFont.getHeight() + 6;
			this.screenHeight = this.getHeight();
			this.screenWidth = this.getWidth();
			this.listBottom = this.screenHeight - (65 + this.padding);
			this.listTop = headerHeight + this.padding;
			this.listLeft = this.margin;
			this.listRight = this.screenWidth - this.margin;
			// Room for the title strip and four label lines: with bold height 12 a card is 78
			// pixels tall.
			this.itemHeight = UiStyles.boldStyle.getHeight() * 5 + 18;
			this.itemWidth = this.screenWidth - 15;
			this.pageSize = this.screenHeight - (headerHeight + 65);
			this.drawnIndices = null;
			this.drawnIndices = new Vector();
			// The footer image is loaded and scaled once per screen size; sizeChanged clears the
			// flag.
			if (!this.backgroundLoaded) {
				this.drawHeader(this.graphics, 0, 0, this.screenWidth, headerHeight);
				this.background = Image.createImage("/lowerbk.jpg");
				this.background = UiStyles.scaleImage(this.background, 65, this.screenWidth);
				this.backgroundLoaded = true;
			}

			// The first paint and any navigation show the wait screen, a pending page shows the
			// wait icon, a loaded list takes a scroll path, and otherwise the first rows or the
			// empty message are drawn.
			if (!this.navigating && !this.showingStart) {
				if (!this.loadingMore) {
					if (this.listLoaded) {
						// Starts false so that a scroll path which draws nothing also skips the
						// scrollbar.
						this.scrollable = false;
						// A key press, or a repaint with no drag pending, requests a plain redraw
						// of every loaded row shifted by scrollOffset, with the selection
						// highlighted.
						if (this.scrollRequested || this.scrollDirection == -1) {
							this.scrollable = true;
							int row = 0;
							if (this.scrollIndex <= 0) {
								this.scrollIndex = 0;
								row = 0;
							}

							if (this.scrollIndex > this.predictions.size()) {
								this.scrollIndex = this.predictions.size();
								row = 0;
								this.predictions.size();
							}

							this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
							this.graphics.drawImage(this.background, 0, this.screenHeight - 65, 0);

							for (int index = 0; index < this.visibleCount; ++index) {
								this.graphics.setFont(this.listFont);
								this.listFont.getHeight();
								// Row y is listTop + row × (itemHeight + padding) + padding +
								// scrollOffset, e.g. 31 + 2 × 83 + 5 − 83 = 119 for row 2 after
								// one step down.
								int itemY = this.listTop + row * this.itemHeight + this.padding * row + this.padding + this.scrollOffset;
								if (index == this.visibleCount - 1) {
									this.lastItemY = itemY;
								}

								boolean selected = false;
								if (index == this.selectedItem) {
									selected = true;
								}

								CopyableItem item = (CopyableItem) this.predictions.elementAt(index);
								this.drawPrediction(this.graphics, itemY, selected, item);
								++row;
							}

							this.scrollRequested = false;
						} else {
							// An upward drag redraws only when the list is at or above its top
							// position; a positive offset is reset to 0 without drawing this pass.
							if (this.scrollDirection == 0 && this.predictions != null) {
								if (this.scrollOffset <= 0) {
									this.scrollable = true;
									int row = 0;
									if (this.scrollIndex <= 0) {
										this.scrollIndex = 0;
										row = 0;
									}

									if (this.scrollIndex > this.predictions.size()) {
										this.scrollIndex = this.predictions.size();
										row = 0;
										this.predictions.size();
									}

									this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
									this.graphics.drawImage(this.background, 0, this.screenHeight - 65, 0);
									// Only row 0 is tested: with listTop 31 and offset −40 it
									// starts at −9, which is above −78, so every row is drawn from
									// the top with the offset reset.
									int itemY = this.listTop + this.scrollOffset;

									for (int index = 0; index < this.visibleCount; ++index) {
										this.graphics.setFont(this.listFont);
										this.listFont.getHeight();
										// Snap back to the top once the first row would scroll into view
										if (itemY > -this.itemHeight && index == 0) {
											itemY = this.listTop + row * this.itemHeight + this.padding * row + this.padding;
											this.scrollOffset = 0;
										} else {
											itemY = this.listTop + row * this.itemHeight + this.padding * row + this.padding + this.scrollOffset;
										}

										if (index == this.visibleCount - 1) {
											this.lastItemY = itemY;
										}

										boolean selected = false;
										if (index == this.selectedItem) {
											selected = true;
										}

										CopyableItem item = (CopyableItem) this.predictions.elementAt(index);
										this.drawPrediction(this.graphics, itemY, selected, item);
										++row;
									}
								} else {
									this.scrollOffset = 0;
								}

								// Consumes the drag so the following paint takes the plain redraw
								// path.
								this.scrollDirection = -1;
							} else if (this.scrollDirection == 1 && this.visibleCount % 10 == 0 && !this.loadingMore && this.pendingLoad) {
								// The repaint shows the wait icon until onResult clears
								// loadingMore; clearing pendingLoad makes one release send one
								// request.
								this.loadingMore = true;
								this.pendingLoad = false;
								this.repaint();
								// Request the next page only when the loaded rows fill whole pages of ten
								if (this.predictions.size() > 9 && this.predictions.size() % 10 == 0) {
									// Lets onResult compute visibleCount as this count plus the
									// new page.
									this.totalRecords = this.predictions.size();
									// With 20 rows loaded this asks for page 3.
									int nextPage = this.predictions.size() / 10 + 1;
									PredictionFetcher fetcher;
									(fetcher = new PredictionFetcher(
											"http://www.scores.example/mypage_action.php?uid=" + UiStyles.userId + "&action=" + this.pageAction
													+ "&page_no=" + nextPage + "&tot_records=10&per_page=10", this))
											.fetch();
								}
							} else if (this.scrollDirection == 1) {
								// A downward drag keeps drawing at the current offset while the
								// last row's top is still below mid-screen, e.g. below y 160 on a
								// 320-pixel screen.
								if (this.lastItemY > this.screenHeight / 2) {
									this.scrollable = true;
									int row = 0;
									if (this.scrollIndex <= 0) {
										this.scrollIndex = 0;
										row = 0;
									}

									if (this.scrollIndex > this.predictions.size()) {
										this.scrollIndex = this.predictions.size();
										row = 0;
										this.predictions.size();
									}

									this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
									this.graphics.drawImage(this.background, 0, this.screenHeight - 65, 0);

									for (int index = 0; index < this.visibleCount; ++index) {
										this.graphics.setFont(this.listFont);
										this.listFont.getHeight();
										int itemY = this.listTop + row * this.itemHeight + this.padding * row + this.padding + this.scrollOffset;
										if (index == this.visibleCount - 1) {
											this.lastItemY = itemY;
										}

										boolean selected = false;
										if (index == this.selectedItem) {
											selected = true;
										}

										CopyableItem item = (CopyableItem) this.predictions.elementAt(index);
										this.drawPrediction(this.graphics, itemY, selected, item);
										++row;
									}
								} else {
									// Otherwise the offset is set from contentHeight and pageSize,
									// and nothing is drawn this pass.
									this.scrollOffset = this.contentHeight - this.pageSize;
								}

								this.scrollDirection = -1;
							}
						}
					} else {
						// The first load draws at most four rows without any scroll offset, then
						// sets visibleCount to the full size so later paints draw every row.
						if (!this.listLoaded && this.predictions != null && this.predictions.size() > 0) {
							this.lastItemY = this.screenHeight;
							int count;
							if ((count = this.predictions.size()) > 4) {
								count = 4;
							}

							this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
							this.graphics.drawImage(this.background, 0, this.screenHeight - 65, 0);

							for (int index = 0; index < count; ++index) {
								this.graphics.setFont(this.listFont);
								this.listFont.getHeight();
								int itemY = this.listTop + index * this.itemHeight + this.padding * index + this.padding;
								if (itemY == 0) {
									itemY = this.padding;
								}

								boolean selected = false;
								if (index == this.selectedItem) {
									selected = true;
								}

								CopyableItem item = (CopyableItem) this.predictions.elementAt(index);
								this.drawPrediction(this.graphics, itemY, selected, item);
								this.visibleCount = this.predictions.size();
								this.drawnIndices.addElement(new Integer(index));
							}

							this.listLoaded = true;
						} else if (this.noPredictions) {
							this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
							this.graphics.drawImage(this.background, 0, this.screenHeight - 65, 0);
							this.listFont.getHeight();
							Graphics target = this.graphics;
							target.setColor(8100434);
							int boxTop = this.getHeight() / 2 - this.itemHeight / 2;
							target.fillRoundRect(this.listLeft, boxTop, this.itemWidth, this.itemHeight, 10, 10);
							target.setColor(16777215);
							int textY = boxTop + (this.itemHeight / 2 - UiStyles.boldStyle.getHeight() / 2);
							int textX = this.getWidth() / 2 - UiStyles.boldStyle.stringWidth("No predictions " + this.pageAction) / 2;
							UiStyles.boldStyle.drawString(target, "No predictions " + this.pageAction, textX, textY);
						}
					}
				} else {
					WaitIndicator.drawWaitIcon(this.graphics, this.screenWidth, this.screenHeight);
				}
			} else {
				// Leaving for "more" shows the home grid's icon image when it exists; any other
				// case draws the wait screen and ends the start state.
				if (this.lastMenuChoice.equals("more") && Predict2Win.homeGrid.iconImg != null) {
					this.graphics.drawImage(Predict2Win.homeGrid.iconImg, 0, 0, 0);
				} else {
					this.showingStart = false;
					this.graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHeight, 0);
					this.graphics.drawImage(this.background, 0, this.screenHeight - 65, 0);
					WaitIndicator.drawWaitIcon(this.graphics, this.screenWidth, this.screenHeight);
				}
			}

			// The header and tabs are drawn after the rows, so they cover any row scrolled under
			// them.
			this.drawHeader(this.graphics, 0, 0, this.screenWidth, headerHeight);
			this.tabsDirty = true;
			this.refreshTabs();
			if (!this.scrollable) {
				return;
			}

			// At or below the top position, the thumb is drawn at page 0.
			if (this.scrollOffset >= 0) {
				this.pageIndex = 0;
			}

			int lastIndex;
			// No scrollbar is drawn for zero or one row.
			if ((lastIndex = this.visibleCount - 1) <= 0) {
				return;
			}

			// Scrollbar: track on the right edge, thumb positioned by the current page
			this.contentHeight = lastIndex * this.itemHeight + this.padding * lastIndex + this.padding;
			int barX = this.screenWidth - 9;
			// With 15 rows, itemHeight 78 and padding 5, contentHeight is 14 × 83 + 5 = 1167; 1167
			// / 229 = 5, and the remainder raises it to 6 because 15 is not a multiple of ten.
			this.pageCount = this.contentHeight / this.pageSize;
			if (this.visibleCount > 9 && this.visibleCount % 10 != 0 && this.contentHeight % this.pageSize > 0) {
				++this.pageCount;
			}

			this.graphics.setColor(3300357);
			this.graphics.drawRect(barX, headerHeight + 5, 7, this.pageSize - 10);
			barX += 2;
			// For 6 pages and pageSize 229 the thumb is 217 / 7 = 31 pixels tall, moving 31 pixels
			// per page.
			int thumbHeight = (this.pageSize - 12) / (this.pageCount + 1);
			int thumbY = headerHeight + 7 + thumbHeight * this.pageIndex;
			this.graphics.fillRect(barX, thumbY, 3, thumbHeight);
			this.graphics.setColor(8100434);
			// Three lines in the second colour mark the thumb's right side and its top and bottom
			// ends.
			this.graphics.drawLine(barX + 3, thumbY + 2, barX + 3 - 3, thumbY + 2);
			this.graphics.drawLine(barX + 3, thumbY + 2, barX + 3, thumbY + thumbHeight - 3);
			this.graphics.drawLine(barX + 3, thumbY + thumbHeight - 3, barX + 3 - 3, thumbY + thumbHeight - 3);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bar sits 55 pixels above the screen bottom, with a fixed height from menuHeight. The tab
	 * list is rebuilt here after navigation has dropped it.
	 */
	private void drawTabs() throws IOException {
		int tabX = 2;
		this.menuTop = this.screenHeight - 55;
		this.menuLeft = 2;
		this.menuBottom = this.menuTop + this.menuHeight;
		if (this.menuItems == null) {
			this.menuItems = new Vector();
			this.menuItems.addElement("homes");
			this.menuItems.addElement("news");
			this.menuItems.addElement("my point");
			this.menuItems.addElement("more");
		}

		// Redraw only the selected tab unless a full redraw was requested
		if (this.selectedTab != -1 && !this.tabsDirty) {
			// Tab n is drawn at x = 2 + n × (tabWidth + 2), e.g. tab 2 at 118 when tabWidth is 56.
			if (this.selectedTab == 0) {
				this.graphics.drawImage(ImageCache.loadIcon("homes", this.tabPressed), 2, this.menuTop, 0);
			} else {
				int step;
				if (this.selectedTab == 1) {
					step = 2 + this.tabWidth + 2;
					this.graphics.drawImage(ImageCache.loadIcon("news", this.tabPressed), step, this.menuTop, 0);
					return;
				}

				if (this.selectedTab == 2) {
					for (step = 0; step < 2; ++step) {
						tabX = tabX + this.tabWidth + 2;
					}

					this.graphics.drawImage(ImageCache.loadIcon("my point", this.tabPressed), tabX, this.menuTop, 0);
				} else if (this.selectedTab == 3) {
					for (step = 0; step < 3; ++step) {
						tabX = tabX + this.tabWidth + 2;
					}

					this.graphics.drawImage(ImageCache.loadIcon("more", this.tabPressed), tabX, this.menuTop, 0);
				}
			}
		} else {
			// All four icons are drawn unpressed; with tabWidth 56 the last one starts at 176, so
			// menuRight is 226.
			this.tabWidth = ImageCache.loadIcon("homes", false).getWidth();
			this.graphics.drawImage(ImageCache.loadIcon("homes", false), 2, this.menuTop, 0);
			tabX = 2 + this.tabWidth + 2;
			this.graphics.drawImage(ImageCache.loadIcon("news", false), tabX, this.menuTop, 0);
			tabX += this.tabWidth + 2;
			this.graphics.drawImage(ImageCache.loadIcon("my point", false), tabX, this.menuTop, 0);
			tabX += this.tabWidth + 2;
			this.graphics.drawImage(ImageCache.loadIcon("more", false), tabX, this.menuTop, 0);
			// The touch area ends one menuItemSpacing past the last tab's left edge; pointer hit
			// tests divide by the icon pitch, tabWidth + 2.
			this.menuRight = tabX + this.menuItemSpacing;
			this.tabsDirty = false;
		}
	}

	protected final void keyReleased(int keyCode) {
		int gameAction;
		// FIRE acts only while the tab bar has focus. It records the choice, repaints to the wait
		// screen, opens the tab, then drops menuItems.
		if ((gameAction = this.getGameAction(keyCode)) == Canvas.FIRE) {
			if (this.menuActive) {
				this.pageIndex = 0;
				this.navigating = true;
				this.lastMenuChoice = (String) this.menuItems.elementAt(this.selectedTab);
				this.repaint();
				Navigator.openMenuCommand((String) this.menuItems.elementAt(this.selectedTab));
				this.menuItems.removeAllElements();
				this.menuItems = null;
			}
		} else if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT) {
			if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
				// The page index is recomputed from how far the list has scrolled, e.g. an offset
				// of −500 with pageSize 229 gives page 2.
				int offset = -this.scrollOffset;
				if (offset < this.pageSize + 1) {
					this.pageIndex = 0;
				} else {
					this.pageIndex = offset / this.pageSize;
				}

				// UP or DOWN moves focus off the tab bar and redraws every tab unpressed.
				if (this.menuActive) {
					this.menuActive = false;
					this.tabPressed = false;
					this.tabsDirty = true;
					this.redrawPending = true;

					try {
						this.drawTabs();
						this.repaint();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					this.menuActive = false;
				}
			}
		} else {
			// Before the bar has focus, this opposite step is undone by the step below, so the
			// first press keeps the current tab. From −1, RIGHT lands on 0 and LEFT wraps to 3,
			// and −2 skips giving the bar focus.
			if (this.selectedItem != -2) {
				if (!this.menuActive) {
					if (this.selectedTab < 3 && gameAction == Canvas.RIGHT) {
						--this.selectedTab;
					} else if (this.selectedTab > 0 && gameAction == Canvas.LEFT) {
						++this.selectedTab;
					}
				}

				if (this.selectedTab < 0) {
					this.selectedTab = -1;
				}

				this.menuActive = true;
				this.repaint();
			}

			// A full unpressed draw clears tabsDirty, so the second drawTabs below redraws only
			// the newly selected tab, pressed.
			this.tabPressed = false;
			this.tabsDirty = true;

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
			} else if (this.selectedTab == -1 && gameAction == Canvas.LEFT) {
				this.selectedTab = 3;
			} else {
				this.tabsDisabled = false;
			}

			this.tabPressed = true;
			this.redrawPending = true;

			try {
				this.drawTabs();
				this.repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Every key ends here. DOWN and UP move the selection one row and shift the offset by one
		// row pitch (itemHeight + padding, e.g. 83), stopping at either end of the list.
		if (gameAction == Canvas.DOWN) {
			if (this.predictions != null && this.selectedItem < this.predictions.size() - 1) {
				this.scrollOffset -= this.itemHeight + this.padding;
				++this.selectedItem;
			}
		} else if (gameAction == Canvas.UP && this.selectedItem > 0) {
			this.scrollOffset += this.itemHeight + this.padding;
			--this.selectedItem;
		}

		// Makes the next paint take the plain redraw path, whatever scrollDirection is.
		this.scrollRequested = true;
		this.repaint();
	}

	/**
	 * Records the touch start for drag detection. A touch inside the bar picks a tab by pitch,
	 * e.g. x 130 with tabWidth 56 gives (130 − 2) / 58 = 2, and draws it pressed.
	 */
	public final void pointerPressed(int x, int y) {
		this.pointerX = x;
		this.pointerY = y;
		this.dragging = false;
		if (this.menuTop <= this.pointerY && this.menuLeft <= this.pointerX && this.menuBottom >= this.pointerY && this.menuRight >= this.pointerX) {
			// Tab index comes from the touch x divided by the icon pitch, tabWidth + 2.
			this.selectedTab = (this.pointerX - this.menuLeft) / (this.tabWidth + 2);
			this.tabPressed = true;
			this.redrawPending = true;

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
	 * Only the vertical movement since the last event sets the direction; no vertical movement
	 * leaves it unchanged.
	 */
	public final void pointerDragged(int x, int y) {
		if (this.pointerY < y) {
			this.scrollDirection = 1;
		} else if (this.pointerY > y) {
			this.scrollDirection = 0;
		}

		this.dragging = true;
		// A drag that follows a tab press loses its direction, so its release neither pages the
		// list nor loads more rows.
		if (this.redrawPending) {
			this.scrollDirection = -1;
		}

		this.pointerX = x;
		this.pointerY = y;
	}

	/**
	 * A pressed tab is first redrawn unpressed and selectedTab becomes −2.
	 */
	public final void pointerReleased(int x, int y) {
		if (this.selectedTab >= 0) {
			this.tabPressed = false;
			this.redrawPending = true;

			try {
				this.drawTabs();
				this.repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.selectedTab = -2;
			this.redrawPending = false;
		}

		this.pointerX = x;
		this.pointerY = y;
		// A tap without dragging inside the bar opens the tab under the pointer, the same way FIRE
		// does.
		if (!this.dragging) {
			if (this.menuTop <= this.pointerY && this.menuLeft <= this.pointerX && this.menuBottom >= this.pointerY && this.menuRight >= this.pointerX) {
				int tabIndex = (this.pointerX - this.menuLeft) / (this.tabWidth + 2);
				this.pageIndex = 0;
				this.navigating = true;
				this.lastMenuChoice = (String) this.menuItems.elementAt(tabIndex);
				this.repaint();
				Navigator.openMenuCommand((String) this.menuItems.elementAt(tabIndex));
				this.menuItems.removeAllElements();
				this.menuItems = null;
			}
		} else if (this.menuTop > this.pointerY || this.menuLeft > this.pointerX || this.menuBottom < this.pointerY || this.menuRight < this.pointerX) {
			int nextOffset;
			// An upward drag moves back one page or snaps to the top, e.g. −500 + 229 = −271 keeps
			// scrolling, while −100 + 229 is not negative and resets to 0.
			if (this.scrollDirection == 0 && this.scrollOffset <= 0 && this.contentHeight > 0) {
				if ((nextOffset = this.scrollOffset + this.pageSize) < 0 && this.scrollOffset != 0) {
					this.scrollOffset += this.pageSize;
					--this.pageIndex;
				} else {
					this.scrollOffset = 0;
					this.pageIndex = 0;
				}

				this.repaint();
			} else if (this.scrollDirection == 1 && this.contentHeight > 0 && this.pageCount > this.pageIndex) {
				this.scrollOffset -= this.pageSize;
				++this.pageIndex;
				this.repaint();
			} else if (this.scrollDirection == 1 && this.visibleCount % 10 == 0 && !this.pendingLoad) {
				this.pendingLoad = true;
				this.repaint();
			}
		}

		// No pointer is down after release.
		this.pointerX = -1;
		this.pointerY = -1;
	}

	/**
	 * Either of the two key codes checked here leaves for the "my point" screen.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyCode == -8 || keyCode == -19) {
			this.navigating = true;
			this.repaint();
			Navigator.openMenuCommand("my point");
			this.menuItems.removeAllElements();
			this.menuItems = null;
		}
	}

	/**
	 * The next paint reloads and rescales the footer image for the new width.
	 */
	public final void sizeChanged(int width, int height) {
		this.backgroundLoaded = false;
		this.repaint();
	}
}
