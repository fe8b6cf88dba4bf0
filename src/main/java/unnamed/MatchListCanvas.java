/*
 * Shows a full-screen list of game entries three rows at a time, with a header, a four-icon footer
 * menu and row thumbnails that arrive asynchronously. checkAnnouncement uses a stored time to
 * decide whether to fetch and show an announcement first or go straight to loading the list. The
 * loaded Vector arrives in onResult, and paint lays it out. Key and pointer handlers move the
 * highlight, scroll the window through selectItem or the drag direction, or hand the chosen row or
 * menu command to Navigator. Image callbacks draw thumbnails straight onto the Graphics kept from
 * the last paint and switch paint into its scrolling mode, so paint must have run before any
 * handler or callback draws.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as its own listener for list results, image loads and cursor moves, so the parser and
 * loaders it creates call back into the same instance that owns the paint state.
 */
public final class MatchListCanvas extends Canvas implements Callback, ResultListener, KeySelectListener {

	/**
	 * ImageLoader2 requests started by drawItem, kept in batches; once three are counted the batch
	 * is closed and a new one begins.
	 */
	private Vector pendingImages = new Vector();

	/**
	 * Rows whose image record was claimed but had no image yet, each a String[3] of {resource
	 * name, x, vertical centre}, redrawn by onImageNamed once that image exists.
	 */
	private Vector pendingLogos = new Vector();

	private int pendingCount = 0;

	/**
	 * Width of the "news" icon, set only when drawMenu draws the whole bar; the pitch of every
	 * icon slot is this plus 2, in drawing and in hit tests.
	 */
	private int buttonTextWidth = 0;

	private int buttonWidth = 50;

	private int screenHeight = 0;

	private int screenWidth = 0;

	private int buttonTop = 0;

	private int buttonLeft = 0;

	private int buttonRight = 0;

	/**
	 * -1 means no icon is highlighted, 0 to 3 pick news, my point, help or more, and -2 is set
	 * after a pointer release.
	 */
	private int selectedMenu = -1;

	private int selectedItem = 0;

	/**
	 * Index in items of the first visible row; the window shows rows scrollOffset up to
	 * scrollOffset + 2.
	 */
	private int scrollOffset = 0;

	private int listTop = 0;

	private int listLeft = 0;

	private int pointerX = -1;

	private int pointerY = -1;

	/**
	 * -1 means no pending drag scroll, 0 a drag toward the bottom (paint shows earlier rows) and 1
	 * a drag toward the top (paint shows later rows); paint resets it to -1 after it scrolls.
	 */
	private int scrollDirection = -1;

	private Vector items = null;

	/**
	 * Set by the image callbacks and never cleared here; once true, paint uses the scroll branches
	 * and no longer refreshes itemCount, listStartY or itemBounds.
	 */
	private boolean showingList = false;

	/**
	 * Once a row or menu command is opened, paint only draws the background and wait icon.
	 */
	private boolean showingDetail = false;

	/**
	 * Set by selectItem so the next paint redraws the window at the new offset and highlight.
	 */
	private boolean scrollRequested = false;

	/**
	 * Set false by the image callbacks so the next list-mode paint returns at once instead of
	 * painting over the thumbnail they just drew.
	 */
	private boolean firstPaint = true;

	private String selectedMenuName = "";


	private Vector itemBounds = null;

	private int listRight = 0;

	private int listStartY = 0;

	/**
	 * Item count recorded by the initial paint branch; it bounds downward drag scrolling and is
	 * passed to FeedParser.moveCursor.
	 */
	private int itemCount = 0;

	/**
	 * False means the header and footer still need drawing; paint sets it after drawing them and
	 * sizeChanged clears it.
	 */
	private boolean needsLayout = false;

	private Font headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	private int scrollPos = 0;

	private long timestamp;

	/**
	 * Graphics from the most recent paint; key handlers and image callbacks draw with it outside
	 * paint, so it is null until the first paint.
	 */
	private Graphics graphics = null;

	private int highlightIndex = 0;

	private int buttonBottom = 0;
	private Vector menuItems = null;
	/**
	 * True while the key focus is on the footer menu rather than the list; FIRE then opens the
	 * highlighted menu command.
	 */
	private boolean selectionActive = false;
	private int rowSpacing = 50;

	private int listBottom = 0;

	private boolean dragged = false;
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int padding = 5;
	private boolean menuFlag = false;
	private boolean menuPressed = false;
	private int gap = 5;

	public MatchListCanvas() {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Full-screen mode lets the canvas use the whole display, which the header, three rows and
		// footer are sized against.
		setFullScreenMode(true);
	}

    public final void setTimestamp(long ts) {
        timestamp = ts;
    }

    /**
     * Keeps the Vector itself as items, so clearItems later empties the caller's own vector.
     */
    public final void onResult(Vector v) {
		items = v;
		repaint();
	}

    /**
     * Shows the announcement when no time is stored or when at least 604800000 milliseconds have
     * passed since the stored time, storing the current time first; otherwise it starts loading
     * the list and shows this canvas. The settings store is closed only after the fetch or load
     * call returns.
     */
    public final void checkAnnouncement() {
        Date now = new Date();
        SettingsStore store = new SettingsStore();
        String announceTs = store.get("announcedt");
        if (announceTs == null) {
            store.put("announcedt", now.getTime() + "");
            fetchAnnouncement();
        } else if (announceTs != null) {
            // The stored value is the string form of a Date.getTime() value written by this
            // method, so parseLong reads it back.
            long lastTime = Long.parseLong(announceTs);
            long diff = now.getTime() - lastTime;
            if (diff >= 604800000) {
                store.replace("announcedt", now.getTime() + "");
                fetchAnnouncement();
            } else {
                MatchListParser fp = new MatchListParser("http://www.scores.example/home.php", this);
                fp.load();
                Predict2Win.display.setCurrent(this);
            }
        } else {
            MatchListParser fp = new MatchListParser("http://www.scores.example/home.php", this);
            fp.load();
            Predict2Win.display.setCurrent(this);
        }
        store.close();
    }

    /**
     * Downloads a small tagged document and either shows it in a PredictionForm or falls through
     * to loading the match list; every failure ends on an error alert that returns to this canvas.
     */
    private void fetchAnnouncement() {
		HttpConnection hcon = null;
		InputStream instr = null;
		String url = "http://www.scores.example//annoucement.xml";
		try {
			hcon = (HttpConnection) Connector.open(url);
			instr = hcon.openInputStream();
			StringBuffer buffer = new StringBuffer("");
			int ch;
			// Each byte read becomes one char with no charset decoding, so only single-byte text
			// comes through unchanged.
			while ((ch = instr.read()) != -1) {
				buffer.append((char) ch);
			}
			String padString = buffer.toString();
			String tempNodeName = null;
			String aUrl = null;
			String display = null;
			buffer.setLength(0);
			// The presence test looks for the bare word, but substring needs both full tags; if
			// either tag is absent, indexOf gives -1, substring throws, and the generic error
			// alert is shown. The offset added to indexOf is the opening tag's length, e.g. 5 for
			// "<MSG>".
			if (padString.indexOf("MSG") != -1) {
				tempNodeName = padString.substring(padString
						.indexOf("<MSG>") + 5, padString
						.indexOf("</MSG>"));
			}
			if (padString.indexOf("A_URL") != -1) {
				aUrl = padString.substring(padString
						.indexOf("<A_URL>") + 7, padString
						.indexOf("</A_URL>"));
			}
			if (padString.indexOf("DISPLAY") != -1) {
				display = padString.substring(padString
						.indexOf("<DISPLAY>") + 9, padString
						.indexOf("</DISPLAY>"));
			}
			// Only the exact text ON between the DISPLAY tags shows the announcement, and only
			// when both the message and its URL were found; e.g. "<DISPLAY>ON</DISPLAY>" gives
			// display "ON".
			if ("ON".equals(display)) {
				if (aUrl != null && tempNodeName != null) {
					PredictionForm form = new PredictionForm("Announcement");
					// The form is configured with the mode value 3, the announcement URL and the
					// message text; the two middle arguments are empty.
					form.configure(3, aUrl, "", "", tempNodeName);
					Predict2Win.display.setCurrent(form);
					return;
				} else {
					MatchListParser fp = new MatchListParser("http://www.scores.example/home.php", this);
					fp.load();
					Predict2Win.display.setCurrent(this);
					return;
				}
			} else {
				MatchListParser fp = new MatchListParser("http://www.scores.example/home.php", this);
				fp.load();
				Predict2Win.display.setCurrent(this);
			}
		}

		catch (SecurityException se) {
			Alert myAlert = new Alert("Error", "Connection permission denied",
					null, AlertType.ERROR);
			myAlert.setTimeout(3000);
			Predict2Win.display.setCurrent(myAlert, this);
			se.printStackTrace();
		}
		catch (Exception ex) {
			Alert myAlert = new Alert("Error", "Unable to connect please try after some time..",
					null, AlertType.ERROR);
			myAlert.setTimeout(3000);
			Predict2Win.display.setCurrent(myAlert, this);
			ex.printStackTrace();
		} finally {
			// Closing happens whether the fetch succeeded or not; errors from close are ignored so
			// one failed close does not skip the other.
			try {
				if (hcon != null) {
					hcon.close();
				}
				if (instr != null) {
					instr.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Loads the footer background, scales it with 65 and the screen width and draws it at the left
	 * edge at y, then draws the menu icons over it.
	 */
	private void drawFooter(int x, int y, int width, int height)
			throws IOException {
		Image img = Image.createImage("/lowerbk.jpg");
        Image imgScaled = UiStyles.scaleImage(img, 65, width);
		graphics.drawImage(imgScaled, 0, y, 0);
		drawMenu();
	}

	/**
	 * Paints one row: a rounded background whose colour depends on selected, a thumbnail at the
	 * left and two text lines. A thumbnail not yet cached starts a load, and later paints reuse
	 * the shared record instead of requesting it again.
	 */
	private void drawItem(Graphics g, int y, boolean selected, GameNode o,
			int index) throws IOException {
		int bgColor = (selected) ? 0x7B9A52 :
					   0x325C05;
		g.setColor(bgColor);

		g.fillRoundRect(listLeft, y, itemWidth, itemHeight, 8, 8);
		g.setColor(0xffffff);
		String s = "";
        String title = "";
        String imageValue = "";
        // The three known types map their fields differently onto the subtitle s, the title and
        // the image path; any other type keeps all three empty.
        String type = o.getType();

        // A "Series" row also sets UiStyles.currentEventId as a side effect of painting.
        if(type != null && type.equals("Series")) {
            DataRecord sub = o.getSeries();
            s = "Tournament";
            title = sub.getLabel();
            imageValue = sub.getValue();
            UiStyles.currentEventId = sub.getKey();
        }
        else if(type != null && type.equals("HF")) {
            HallOfFameEntry hf = o.getHf();
            s = hf.getTitle();
            title = hf.getScore();
            imageValue = hf.getLevel();

        }
        else if (type != null && type.equals("Match")){
            MatchInfo mi = o.getMatch();
            s = mi.getKind();
            title = mi.getLabel();
            imageValue = mi.getValue();

        }


		int imgWidth = 46;

		int imgY = y + itemHeight / 2;
		// imgY is the vertical centre of the row; drawing code later subtracts half the image
		// height from it.
		int imgX = listLeft + padding * 1;
        // For non-HF rows not yet requested, a local resource named after the part of imageValue that
        // follows "images/lg" is tried first. On failure the record is reset to index 0, so the
        // network fetch below runs instead.
        if (!type.equals("HF")) {
            SharedResource imgRecord = SharedResource.getByName(s);
            // The start is indexOf plus 9, the position of the final slash of "images/lg/", so the
            // result is a resource path starting with "/". For example, "images/lg/x.png" gives
            // index 9 and "/x.png".
            String imgUrl = imageValue.substring(imageValue.indexOf("images/lg/") + 9, imageValue.length());

            if (imgRecord.getImage() == null && imgRecord.getIndex() == 0) {
                try {
                    Image thumb = Image.createImage(imgUrl);
                    thumb = UiStyles.scaleImage(thumb, 46, 46);
                    imgRecord.setIndex(1);
                    imgRecord.setSelected(true);
                    imgRecord.setImage(thumb);
                    imgRecord.setOriginX(imgX);
                    imgRecord.setOriginY(imgY);
                } catch (Exception ex) {
                    imgRecord.setIndex(0);
                    imgRecord.setSelected(false);
                    imgRecord.setImage(null);
                    imgRecord.setOriginX(0);
                    imgRecord.setOriginY(0);
                }
            }
        }
		SharedResource st = null;
       // HF rows share one image record under the name "HF"; other rows are keyed by their
       // subtitle, so rows with the same subtitle share a thumbnail.
       if(type.equals("HF"))
       {
            st = SharedResource.getByName("HF");
       }
       else
       {
            st = SharedResource.getByName(s);
       }
		// A non-zero index means a load was already started or finished; an image is drawn only
		// once the record is marked selected.
		if (st.index != 0) {
			if (st.isSelected()) {

                Image image = st.getImage();

				if (!(image == null)) {

					int imgHt = image.getHeight();
					imgWidth = image.getWidth();
					int imgYY = y + itemHeight / 2 - imgHt / 2;

					g.drawImage(image, imgX, imgYY, 0);
				} else {
                   if(!type.equals("HF")){
                    String[] temp = {s,Integer.toString(imgX),Integer.toString(y + itemHeight / 2)};
					// The thumbnail is still loading, so the row's name and position are queued
					// for onImageNamed to draw when it arrives.
					pendingLogos.addElement(temp);
                    }
				}

			}

		} else {

            String imgUrl = new StringBuffer("http://im.scores.example/")
                    .append(imageValue).toString();
			// Setting index to 1 before the fetch starts keeps later paints from requesting the
			// same image again while it loads.
			st.setIndex(1);

			st.setOriginX(imgX);
			st.setOriginY(imgY);

            // A URL no more than four characters longer than the base means imageValue gave no usable
            // path, so the fetch is started with a null URL.
            if (imgUrl.length() < "http://im.scores.example/".length() + 4) {
                if(type.equals("HF")){
                    ResourceFetcher.fetchInBackground(null, this, "HF");
                }
                else
                {
                    // With three loaders counted, the earlier batch is closed and counting
                    // restarts, so at most three loaders are tracked at once.
                    if(pendingImages.size() > 0 && pendingCount == 3) {
                            ImageLoader2.closeAll(pendingImages);
                            pendingImages = new Vector();
                            pendingCount = 0;
                        }
                        pendingImages.addElement(new ImageLoader2(null, this, s));
                        pendingCount++;
                   }
                }

			else {
                if(type.equals("HF")){
                    ResourceFetcher.fetchInBackground(imgUrl, this, "HF");
                }
                else{
                    if(pendingImages.size() > 0 && pendingCount == 3) {
                            ImageLoader2.closeAll(pendingImages);
                            pendingImages = new Vector();
                            pendingCount = 0;
                        }
                        pendingImages.addElement(new ImageLoader2(imgUrl, this, s));
                        pendingCount++;

                    }
			}
		}
		int textStartX = imgX + imgWidth + padding;
			int titleWidth = UiStyles.boldWhiteStyle.stringWidth(title);
			String truncated = "";

			// The title is cut when its width overruns the space right of the thumbnail, which is
			// listRight minus the text start and 5.
			if (titleWidth > listRight - (textStartX + 5)) {
						StringBuffer sb = new StringBuffer();
						int j = 0;
						while (j < title.length()) {
							char ch = title.charAt(j);
							sb.append(ch);
							// Characters are added one at a time; once there are more than 10 and
							// the prefix overruns, the prefix is cut at UiStyles.cutIndex and
							// "...." is appended. If the loop ends without a cut, truncated stays
							// empty and so does the title.
							if (sb.length() > 10 && smallFont.stringWidth(sb.toString()) > (listRight - (textStartX + 5))) {
								int lastIn = sb.toString().lastIndexOf(' ');
								if (lastIn != -1) {
									int l = sb.length();
									lastIn = sb.toString().lastIndexOf(' ');

								}

								String temp = sb.toString().substring(0,

								UiStyles.cutIndex(sb));

								truncated = new StringBuffer(temp)
										.append("....").toString();

								break;
							}
							j++;
						}
						title = truncated;
			}

			// The title sits around the upper quarter of the row, and the subtitle goes one
			// title-line height plus 10 pixels below it.
			int textY = y + itemHeight / 4 - UiStyles.boldWhiteStyle.getHeight() / 2;
            UiStyles.boldWhiteStyle.drawString(g,title,textStartX,textY);
			int typeY = textY + UiStyles.boldWhiteStyle.getHeight() + 10;
            UiStyles.plainStyle.drawString(g,s,textStartX,typeY);
	}

	/**
	 * Chooses one of several modes in order: detail view, list mode with a requested window, list
	 * mode after an image load or drag, or the initial list or wait screen. Any exception is
	 * printed and the rest of the frame is skipped.
	 */
	public final void paint(Graphics g) {
        graphics = g;
		try {
			int headerHgt = headerFont.getHeight() + 6;
			screenHeight = getHeight();
			screenWidth = getWidth();

			listBottom = screenHeight - (65 + gap);
			listTop = headerHgt + gap;
			listLeft = padding;
			listRight = screenWidth - padding;
			// Three rows share the space left after the 65-pixel footer and rowSpacing; for
			// example, a height of 320 gives (320 - 65 - 50) / 3 = 68 pixels per row.
			itemHeight = (screenHeight - 65 - rowSpacing) / 3;
			itemWidth = screenWidth - 10;
			itemBounds = null;
			itemBounds = new Vector();
			// Header and footer are drawn only on the first paint and after sizeChanged; later
			// paints leave them on screen and redraw only the list area.
			if (!needsLayout) {
                Image im = PopupBoxRenderer.createRoundedRectWithShadow(itemWidth, itemHeight,
                                            0xCC333333, 0x325C05,
                                    0,12);
				Graphics hg = graphics;
                drawHeader(hg, "Cricket Predict 2 Win", screenWidth, headerHgt);
				int footerY = screenHeight - 65;
				drawFooter(0, footerY, screenWidth, 65);
				needsLayout = true;
			}
			if (showingDetail) {
				// For the "more" command, the home grid's icon image is drawn if it exists;
				// otherwise the background and wait icon show while the next screen loads.
				if (selectedMenuName.equals("more")
						&& Predict2Win.homeGrid.iconImg != null) {
					graphics.drawImage(Predict2Win.homeGrid.iconImg, 0, 0, 0);

				}
				 else{ graphics.drawImage(ImageCache.loadImage("bgimg"), 0,
							headerHgt, 0);
				WaitIndicator.drawWaitIcon(graphics, screenWidth,
						screenHeight);
				}
				return;
			}
			if (showingList) {
				if (scrollRequested) {

					graphics.setFont(smallFont);
					int rowHeight = smallFont.getHeight();
					int visibleCount = 0;
					graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHgt, 0);
					int totalSize = 0;

					totalSize = items.size();
					int limit = 0;
					// Picks how many rows to draw: 3 while more than three rows remain from
					// scrollOffset, otherwise the remainder. For example, with 7 items, offset 2
					// draws rows 2 to 4, and offset 5 draws rows 5 and 6.
					if ((scrollOffset + 3 < totalSize)) {

						if (totalSize < 3) {
							limit = totalSize;
						}
						else
						{
							limit = 3;
						}
					} else {
						int size = totalSize - scrollOffset;
						limit = size;
					}
					for (int i = scrollOffset; i < scrollOffset + limit; i++) {
						// Row k of the window starts at listTop + k * (itemHeight + gap) + gap, so
						// rows are separated by gap pixels.
						int yPos = listTop
								+ visibleCount * itemHeight + gap*visibleCount + gap;
						if(yPos == 0)yPos = gap;
						GameNode o = (GameNode) items.elementAt(i);


						if (o != null) {
							if (selectedItem == i && !selectionActive) {
                                drawItem(graphics, yPos, true, o, i);
							} else {
								drawItem(graphics, yPos, false, o, i);
							}

						}
						visibleCount = visibleCount + 1;

					}
					scrollRequested = false;
				} else {

					// a newly loaded image skips one drag repaint
					if (!firstPaint) {
						firstPaint = true;
						return;
					}

					// A downward drag moves the window one row earlier but only when it is not
					// already at the top; the highlight here follows highlightIndex rather than
					// selectedItem.
					if (scrollDirection == 0 && scrollOffset != 0 && items != null) {
						graphics.setFont(smallFont);
						int rowHeight = smallFont.getHeight();
						int visibleCount = 0;
						int totalSize = items.size();
						scrollOffset = scrollOffset - 1;
						if (scrollPos <= 0) {
							scrollPos = 0;
							visibleCount = 0;
							highlightIndex = 0;
						}

						if (scrollPos > items.size()) {
							scrollPos = items.size();
							visibleCount = 0;
							highlightIndex = items.size();
						}
						int limit = 0;
						graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHgt, 0);
						if ((scrollOffset + 3 < totalSize)) {

							if (totalSize < 3) {
								limit = totalSize;
							}
							else
							{
								limit = 3;
							}
						} else {
							int size = totalSize - scrollOffset;
							limit = size;
						}
						for (int i = scrollOffset; i < (scrollOffset + limit); i++) {
							graphics.setFont(smallFont);
							int fontHeight = smallFont.getHeight();
							int yPos = listTop + visibleCount * itemHeight + gap * visibleCount + gap;

							if(yPos == 0)yPos = gap;
							boolean selected = false;
							if (i == highlightIndex) {
								selected = true;
							}

							GameNode o = (GameNode) items.elementAt(i);

							if (o != null) {
								drawItem(graphics, yPos, selected, o, i);
							}

							visibleCount = visibleCount + 1;
						}
						scrollDirection = -1;
					} else if (scrollDirection == 1
							&& scrollOffset + 3 < itemCount) {
						graphics.setFont(smallFont);
						int rowHeight = smallFont.getHeight();
						int visibleCount = 0;
						int totalSize = items.size();
						scrollOffset = scrollOffset + 1;

						if (scrollPos <= 0) {
							scrollPos = 0;
							visibleCount = 0;
							highlightIndex = 0;
						}

						if (scrollPos > items.size()) {
							scrollPos = items.size();
							visibleCount = 0;
							highlightIndex = items.size();
						}
						int limit = 0;
						graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHgt, 0);
						if ((scrollOffset + 3 < totalSize)) {

							if (totalSize < 3) {
								limit = totalSize;
							}
							else
							{
								limit = 3;
							}
						} else {
							int size = totalSize - scrollOffset;
							limit = size;
						}
						for (int i = scrollOffset; i < (scrollOffset + limit); i++) {
							graphics.setFont(smallFont);
							int fontHeight = smallFont.getHeight();
							int yPos = listTop + visibleCount * itemHeight + gap * visibleCount + gap;
							if(yPos == 0) yPos = gap;
							boolean selected = false;
							if (i == selectedItem) {
								selected = true;
							}
							GameNode o = (GameNode) items.elementAt(i);

							if (o != null) {
								drawItem(graphics, yPos, selected, o, i);
							}

							visibleCount = visibleCount + 1;
						}
						scrollDirection = -1;
					}else {
					return;
					}
				}
			} else {
				 // Initial branch: draws the first window and records itemCount, listStartY and
				 // the drawn indexes that key scrolling and pointer hit tests use later. Until
				 // items arrive it shows the wait icon.
				 if (!showingList && items != null) {
					 graphics.setFont(smallFont);
                        int rowHeight = smallFont.getHeight();
                        int visibleCount = 0;
                        int totalSize = items.size();
                        graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHgt, 0);
                        listStartY = listTop;
                        int limit = 0;
                        if ((scrollOffset + 3 < totalSize)) {
                            if (totalSize < 3) {
                                limit = totalSize;
                            } else {
                                limit = 3;
                            }
                        } else {
                            int size = totalSize - scrollOffset;
                            limit = size;
                        }
                        for (int i = scrollOffset; i < scrollOffset + limit; i++) {
                            graphics.setFont(smallFont);
                            int fontHeight = smallFont.getHeight();
                            int yPos = listTop + visibleCount * itemHeight + gap * visibleCount + gap;
                            if(yPos == 0) yPos = gap;
                            boolean selected = false;
                            if (i == selectedItem) {
                                selected = true;
                            }
                            GameNode o = (GameNode) items.elementAt(i);
                            drawItem(graphics, yPos, selected, o, i);
                            itemCount = items.size();
                            visibleCount = visibleCount + 1;

                            itemBounds.addElement(new Integer(i));
                        }
                    }
                else{
                graphics.drawImage(ImageCache.loadImage("bgimg"), 0, headerHgt, 0);
                WaitIndicator.drawWaitIcon(graphics, screenWidth, screenHeight);
                }
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties and drops the current list before a new screen opens, which keeps the key and
	 * pointer handlers from acting on stale rows.
	 */
	private void clearItems() {
		if (items != null) {
			items.removeAllElements();
			items = null;
		}

	}

	private void drawHeader(Graphics g, String title, int w, int h) {
		g.setFont(UiStyles.largeFont);
		g.setColor(0x365613);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.drawString(title, 3, 3, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * FIRE opens the highlighted menu command or row, UP and DOWN move the row highlight, and LEFT
	 * and RIGHT move focus along the footer menu. FIRE is ignored until items has been loaded.
	 */
	protected final void keyReleased(int button) {
		int gameAction = getGameAction(button);
		if (gameAction == Canvas.FIRE && items != null) {
			if (selectionActive) {
				if (selectedMenu < 0) {
					return;
				}
				showingDetail = true;
				repaint();
				clearItems();
				// menuItems is dropped after the command is opened, and drawMenu rebuilds it on
				// its next call.
				String cmd = (String) menuItems.elementAt(selectedMenu);
                Navigator.openMenuCommand(cmd);
				menuItems.removeAllElements();
				menuItems = null;
			} else {
				GameNode o = (GameNode) items.elementAt(selectedItem);

				// Rows of type HF or Match open only when their label is Close, Open or null; any
				// other label on those types, or the label Close on another type, only repaints.
				// Rows of all other types open directly.
				if (("Close".equalsIgnoreCase(o.getLabel())) || (o.getType().equals("HF")) || (o.getType().equals("Match"))) {
						if (("Close".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("HF"))) || ("Open".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("HF"))) || (o.getLabel() == null && (o.getType().equals("HF")))) {
							showingDetail = true;
							repaint();
							clearItems();
							Navigator.openItem(o);

							repaint();
						} else if (("Close".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("Match"))) || ("Open".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("Match"))) || (o.getLabel() == null && (o.getType().equals("Match")))) {

								showingDetail = true;
								repaint();
								clearItems();
								Navigator.openItem(o);
								repaint();
						} else

						repaint();

					} else {
						showingDetail = true;
						repaint();
						clearItems();
						Navigator.openItem(o);
						repaint();

					}
			}

		}
		else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			// The slot of the highlight within the visible window; the row is repainted
			// highlighted at once, and exceptions such as an out-of-range index are only printed.
			int index = selectedItem - scrollOffset;
			try {
				GameNode selObj = (GameNode) items.elementAt(index);
				if (selObj != null) {

					Graphics hg = graphics;
					int fontY = smallFont.getHeight();
					fontY = listTop + index * itemHeight + gap * index + gap;
                    drawItem(hg, fontY, true, selObj, index);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			{
				// While the menu has focus, an UP or DOWN only returns focus to the list and
				// redraws the menu unpressed; the cursor moves on the next press.
				if (selectionActive) {
					if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
						selectionActive = false;
						menuPressed = false;
						try {
							drawMenu();
							repaint();
						} catch (IOException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						selectionActive = false;

						int yPos;

						yPos = itemCount;
						int limit = 0;
						if (scrollOffset + 3 < yPos) {
							if (yPos < 3) {
								limit = yPos;
							} else {
								limit = 3;
							}
						} else {
							int size = yPos - scrollOffset;
							limit = size;
						}
						if (gameAction == Canvas.UP) {
							FeedParser.moveCursor(this, 1, selectedItem, scrollOffset,
									scrollOffset + limit, itemCount, 3);
						}

						else if (gameAction == Canvas.DOWN) {
							FeedParser.moveCursor(this, 0, selectedItem, scrollOffset,
									scrollOffset + limit, itemCount, 3);

						}

					}

				}

				else {

					selectionActive = false;

					int yPos;

					yPos = itemCount;
					int limit = 0;
					if (scrollOffset + 3 < yPos) {
						if (yPos < 3) {
							limit = yPos;
						} else {
							limit = 3;
						}
					} else {
						int size = yPos - scrollOffset;
						limit = size;
					}
					// The direction flag is 1 for UP and 0 for DOWN, and the window is passed as
					// its first and one-past-last indexes, with the item count and a page size of
					// 3.
					if (gameAction == Canvas.UP) {

						FeedParser.moveCursor(this, 1, selectedItem, scrollOffset, scrollOffset+limit,
								itemCount, 3);
					}

					else if (gameAction == Canvas.DOWN) {
						FeedParser.moveCursor(this, 0, selectedItem, scrollOffset, scrollOffset+limit,
								itemCount, 3);
					}

				}

			}
		}

		else if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
			int index = selectedItem - scrollOffset;
			try {
				GameNode selObj = (GameNode) items.elementAt(index);
				if (selObj != null) {

					Graphics hg = graphics;
					int fontY = smallFont.getHeight();
					fontY = listTop + index * itemHeight + gap * index + gap;
					drawItem(hg, fontY, false, selObj, index);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}

			// The first RIGHT from the list first steps selectedMenu back, clamps it to -1 and
			// then steps it forward, so it lands on slot 0. For example, -1 becomes -2, then -1,
			// then 0. Later presses first redraw the old slot unpressed and then highlight the
			// neighbour.
			if (selectedItem != -2) {
				if (!selectionActive) {
					if (selectedMenu < 3 && gameAction == Canvas.RIGHT)
						selectedMenu = selectedMenu - 1;
					else if (selectedMenu > 0 && gameAction == Canvas.LEFT)
						selectedMenu = selectedMenu + 1;
				}
				if (selectedMenu < 0) {
					selectedMenu = -1;
				}
				selectionActive = true;

				repaint();

			}
			menuPressed = false;
			try {

				drawMenu();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Movement stops at slot 3 going right and slot 0 going left; a press at either end
			// leaves the slot unchanged.
			if (selectedMenu < 3 && gameAction == Canvas.RIGHT)
				selectedMenu = selectedMenu + 1;
			else if (selectedMenu > 0 && gameAction == Canvas.LEFT)
				selectedMenu = selectedMenu - 1;
			else
				menuFlag = false;

			menuPressed = true;

			try {
				drawMenu();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Lays out the footer button area and draws either all four icons unpressed (selectedMenu -1)
	 * or just the one selected icon in its pressed or unpressed state over the existing bar.
	 */
	private void drawMenu() throws IOException {

		buttonTop = (screenHeight - 55);
		buttonLeft = 2;
		// The touch area starts 55 pixels above the bottom and is rowSpacing tall.
		buttonBottom = buttonTop + rowSpacing;

		if (menuItems == null) {
			menuItems = new Vector();
			menuItems.addElement("news");
			menuItems.addElement("my point");
			menuItems.addElement("help");
			menuItems.addElement("more");
		}

		int startX = 2;


		if (selectedMenu == -1) {
			// Draw menu
			buttonTextWidth = (ImageCache.loadIcon("news", false))
					.getWidth();
			graphics.drawImage(ImageCache.loadIcon("news", false), startX, buttonTop,
					0);
			startX = startX + buttonTextWidth + 2;
			graphics.drawImage(ImageCache.loadIcon("my point", false), startX, buttonTop,
					Graphics.TOP | Graphics.LEFT);
			startX = startX + buttonTextWidth + 2;
			graphics.drawImage(ImageCache.loadIcon("help", false), startX, buttonTop,
					Graphics.TOP | Graphics.LEFT);
			startX = startX + buttonTextWidth + 2;
			graphics.drawImage(ImageCache.loadIcon("more", false), startX, buttonTop,
					Graphics.TOP | Graphics.LEFT);
			startX = startX + buttonWidth;
			buttonRight = startX;
		} else if (selectedMenu == 0) {
			int offsetX = 0;
			graphics.drawImage(ImageCache.loadIcon("news", menuPressed), startX + offsetX, buttonTop,
					Graphics.TOP | Graphics.LEFT);

		} else if (selectedMenu == 1) {
			int offsetX = 0;
			offsetX += buttonTextWidth + 2;
			graphics.drawImage(ImageCache.loadIcon("my point", menuPressed), startX + offsetX,
					buttonTop, Graphics.TOP | Graphics.LEFT);

		} else if (selectedMenu == 2) {
			int offsetX = 0;
			for (int j = 0; j < 2; j++) {

				offsetX += buttonTextWidth + 2;

			}
			graphics.drawImage(ImageCache.loadIcon("help", menuPressed), startX + offsetX,
					buttonTop, Graphics.TOP | Graphics.LEFT);

		} else if (selectedMenu == 3) {
			int offsetX = 0;
			for (int j = 0; j < 3; j++) {
				offsetX += buttonTextWidth + 2;

			}
		graphics.drawImage(ImageCache.loadIcon("more", menuPressed), startX + offsetX, buttonTop,
					Graphics.TOP | Graphics.LEFT);

		}

	}

	/**
	 * A press inside the footer area highlights the icon under it; list rows are handled only on
	 * release, so a drag can cancel them.
	 */
	public final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		dragged = false;


		if (buttonTop <= pointerY && buttonLeft <= pointerX
				&& buttonBottom >= pointerY && buttonRight >= pointerX) {
			// The menu slot is found by dividing by the pitch of the icons drawn.
			selectedMenu = (pointerX - buttonLeft) / (buttonTextWidth + 2);

			menuPressed = true;
			try {

				drawMenu();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	/**
	 * Only the direction of the last movement is kept, and each drag event repaints, so paint
	 * moves the window one row per event in that direction.
	 */
	public final void pointerDragged(int x, int y) {
		if (pointerY < y) {
			scrollDirection = 0;
		} else if (pointerY > y) {
			scrollDirection = 1;
		}
		dragged = true;
		pointerX = x;
		pointerY = y;
		repaint();
	}

	/**
	 * Releases any pressed icon, then treats an undragged release as a tap: on the footer it opens
	 * the menu command under the finger, and in the list it opens the row hit. Pointer coordinates
	 * are reset to -1 at the end.
	 */
	public final void pointerReleased(int x, int y) {
		if(selectedMenu >= 0)
		{
			menuPressed = false;

			try {

				drawMenu();
				repaint();
			} catch (IOException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// -2 marks the pressed icon as released.
			selectedMenu = -2;
		}
		pointerX = x;
		pointerY = y;
		int clickedIndex = -1;
		int maxCount = 0;
		if(items != null)  maxCount = items.size();

		int count = maxCount;
		if (count > 3) {
			count = 3;
		}
		if (!dragged) {
			if (buttonTop <= pointerY && buttonLeft <= pointerX
					&& buttonBottom >= pointerY && buttonRight >= pointerX)

			{
				int index = (pointerX - buttonLeft) / (buttonTextWidth + 2);
				clearItems();
				showingDetail = true;
				repaint();
				selectedMenuName = (String) menuItems.elementAt(index);
				String cmd = (String) menuItems.elementAt(index);
                Navigator.openMenuCommand(cmd);
				menuItems.removeAllElements();
				menuItems = null;
			} else {

				// Row hit tests start at listStartY and step by itemHeight + gap for at most three
				// rows; the index is scrollOffset plus the slot, and a later matching slot
				// replaces an earlier one.
				int lineY = listStartY;
				for (int i = 0; i < count; i++) {

					if (pointerX > listLeft && pointerX < listRight
							&& pointerY > lineY
							&& pointerY < lineY + itemHeight) {
						clickedIndex = scrollOffset + i;
					}

					lineY += itemHeight + gap;


		}
				if (clickedIndex != -1) {
					GameNode o = (GameNode) items.elementAt(clickedIndex);

					if (("Close".equalsIgnoreCase(o.getLabel())) || (o.getType().equals("HF")) || (o.getType().equals("Match"))) {
						if (("Close".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("HF"))) || ("Open".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("HF"))) || (o.getLabel() == null && (o.getType().equals("HF")))) {
							showingDetail = true;
							repaint();
							clearItems();
                            Navigator.openItem(o);

						} else if (("Close".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("Match"))) || ("Open".equalsIgnoreCase(o.getLabel()) && (o.getType().equals("Match"))) || (o.getLabel() == null && (o.getType().equals("Match")))) {

							showingDetail = true;
							repaint();
							clearItems();
                            Navigator.openItem(o);
						}


					} else {
						showingDetail = true;
						repaint();
						clearItems();
                        Navigator.openItem(o);

					}

				}

				repaint();


			}
		}
		pointerX = -1;
		pointerY = -1;

	}

	/**
	 * Clearing needsLayout makes the next paint redraw the header and footer at the new size.
	 */
	public final void sizeChanged(int w, int h) {

		needsLayout = false;
		repaint();

	}

	public final void onParsed(String orgText) {

	}

	/**
	 * Handles an image loaded for a numeric request id. The image is drawn only if the record
	 * still has a non-zero index, scaled to a fifth of listRight and itemWidth and centred on the
	 * record's stored y.
	 */
	public final void onImage(Image image, int reqId) {
		SharedResource imgRecord = SharedResource.getById(reqId);
		if (imgRecord.getIndex() != 0) {

			Image thumb = UiStyles.scaleImage(image, listRight / 5,
					itemWidth / 5);
			imgRecord.setImage(thumb);
			imgRecord.setSelected(true);
			graphics.drawImage(thumb, imgRecord.getOriginX(), imgRecord
					.getOriginY()
					- thumb.getHeight() / 2, 0);

		}
		// Switching to list mode and clearing firstPaint makes the next paint return without
		// drawing, so the thumbnail drawn above stays visible.
		showingList = true;
		firstPaint = false;
		repaint();

	}

	/**
	 * Handles an image loaded for a named record. A null result resets the record so the next
	 * drawItem asks for it again; otherwise the thumbnail is cached at 46 by 46, drawn, and any
	 * queued rows with a cached image are drawn too.
	 */
	public final void onImageNamed(Image image, String sa) {

		SharedResource imgRecord = SharedResource.getByName(sa);
		if (imgRecord.getIndex() != 0) {

			if (!sa.equals("NoImage")) {

				if (image == null) {
					imgRecord.setIndex(0);
					imgRecord.setOriginX(0);
					imgRecord.setOriginY(0);
				} else {

					Image thumb = image;
					thumb = UiStyles.scaleImage(thumb, 46, 46);
					imgRecord.setImage(thumb);
					imgRecord.setSelected(true);
					showingList = true;
					firstPaint = false;


					graphics.drawImage(thumb, imgRecord.getOriginX(),
							imgRecord.getOriginY() - thumb.getHeight() / 2,
							Graphics.TOP | Graphics.LEFT);
					MatchListCanvas canvas = this;
					for(int i = 0; i < canvas.pendingLogos.size() ; i++)
					{
					 	String [] temp = (String []) canvas.pendingLogos.elementAt(i);
						String sbb = temp[0];
						SharedResource st = SharedResource.getByName(sbb);
						if(st.getImage() != null)
						{
							canvas.graphics.drawImage(st.getImage(),Integer.parseInt(temp[1]) ,Integer.parseInt(temp[2]) - st.getImage().getHeight()/2,Graphics.TOP | Graphics.LEFT);
							// Entries whose image is now cached are removed from the queue once
							// drawn; the rest wait for a later callback.
							canvas.pendingLogos.removeElementAt(i);
						}

					}
					repaint();
				}
			}
		}

	}

	public final void onError(Exception excel) {

	}

	/**
	 * Either of the two raw key codes checked here opens the "more" menu command directly,
	 * bypassing the menu focus.
	 */
	protected final void keyPressed(int button) {


		if((button == -8) || (button == -19))
		{
			showingDetail = true;
			repaint();
			clearItems();
			Navigator.openMenuCommand("more");
		}
	}

	public final void onRowsLoaded(String[][] resolved) {

	}

	/**
	 * Receives a new cursor position as an absolute row index and window offset; scrollRequested
	 * makes the next paint redraw the window there with that row highlighted.
	 */
	public final void selectItem(int row, int offset) {
	     selectedItem = row;
		 scrollOffset = offset;
		 scrollRequested = true;
		 repaint();
	}

}
