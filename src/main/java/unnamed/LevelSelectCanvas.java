/*
 * Full-screen level picker that lists five levels three rows at a time above a four-icon menu bar,
 * and passes the chosen level name or menu command to Navigator.openMenuCommand. paint recomputes
 * the layout and draws the header and footer once per layout. It then picks a branch by state: the
 * wait or more screen after a choice, the first three rows once, a full redraw after selectItem,
 * or a one-row scroll queued by a drag. UP and DOWN go through FeedParser.moveCursor, and LEFT and
 * RIGHT move focus along the menu bar. The key and touch handlers draw on the Graphics saved by
 * the last paint and hit-test against the geometry that paint records.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectCanvas extends Canvas implements ResultListener, KeySelectListener {
	/**
	 * Last pointer position; both are -1 when no touch is in progress, and they are set back to -1
	 * after each release.
	 */
	private int touchX;
	private int touchY;
	
	/**
	 * Set by any drag event between press and release; a dragged release repaints to scroll
	 * instead of selecting a row or icon.
	 */
	private boolean dragging;
	
	/**
	 * -1 means no pending scroll, 0 shows the previous level at the top and 1 the next; paint
	 * resets it to -1 only when it actually scrolls.
	 */
	private int scrollDirection;
	/**
	 * Clamped to 0..5 when scrolling, and used as the first row index of the initial list draw.
	 */
	private int scrollOffset;
	
	/**
	 * Level index shown in the top one of the three row slots.
	 */
	private int firstVisibleIndex;
	/**
	 * Zero until the first list draw sets it to five; scrolling to later rows and cursor movement
	 * check against it.
	 */
	private int itemCount;
	
	/**
	 * Header and footer are drawn only while this is false; sizeChanged clears it so the next
	 * paint redraws them.
	 */
	private boolean layoutDone;
	
	private Font titleFont;
	private Font itemFont;

	private String levelNames[];
	
	/**
	 * Graphics of the most recent paint, reused by key and touch handlers that draw directly and
	 * then call repaint.
	 */
	private Graphics screenGraphics;
	
	/**
	 * Bounds of the menu bar touch area, set by drawMenuBar; menuBarRight is set only by a full
	 * bar draw.
	 */
	private int menuBarY;
	private int menuBarX;
	private int menuBarBottom;
	private int menuBarRight;
	
	/**
	 * Menu command names in icon order; null until drawMenuBar builds it, and set back to null
	 * after a command is opened so the next draw rebuilds it.
	 */
	private Vector menuItems;
	/**
	 * Width in pixels that each menu item takes in touch hit tests, independent of the drawn icon
	 * width.
	 */
	private int menuItemSpacing;
	private int menuBarHeight;
	
	private int listTop;
	private int listLeft;
	private int listBottom;
	private int listRight;
	
	private int rowWidth;
	private int rowHeight;
	private int rowPadding;
	private int rowGap;
	
	/**
	 * Rebuilt empty on every paint and filled only by the first list draw.
	 */
	private Vector shownIndices;
	
	private boolean listShown;
	
	private int screenHeight;
	private int screenWidth;
	
	private boolean showingResult;
	
	/**
	 * True until the first list draw; together with listShown it makes the initial-draw branch run
	 * once.
	 */
	private boolean needsInit;
	
	private String levelImages[];
	private String levelTitles[];
	private String levelRanges[];
	
	/**
	 * Width of the homes icon from the last full bar draw; partial redraws place icons by it, so a
	 * full draw must come first.
	 */
	private int menuItemTextWidth;
	
	/**
	 * -1 means draw the whole bar, 0 to 3 is the focused icon, and -2 is set after a touch ends on
	 * the bar.
	 */
	private int selectedMenuIndex;
	private boolean menuHighlighted;
	
	/**
	 * Menu command picked by touch; when it is more, paint shows Predict2Win.homeGrid.iconImg
	 * instead of the wait screen.
	 */
	private String lastMenuChoice;
	
	/**
	 * Level index of the list cursor, as delivered through selectItem.
	 */
	private int selectedIndex;
	
	/**
	 * Set by selectItem so the next paint redraws all visible rows.
	 */
	private boolean redrawList;
	
	/**
	 * True while the menu bar has keyboard focus; the list cursor row is then drawn unhighlighted.
	 */
	private boolean selectionActive;
	
	private boolean needsReset;
	
	public LevelSelectCanvas() {
		touchX = -1;
		touchY = -1;
		
		dragging = false;
		
		scrollDirection = -1;
		
		firstVisibleIndex = 0;
		itemCount = 0;
		
		layoutDone = false;
		
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);

		scrollOffset = 0;
		
		// levelNames, levelImages, levelTitles and levelRanges are parallel: index n in each
		// describes level n, and the command sent for a level is its levelNames entry.
		levelNames = new String[] {"level_1", "level_2", "level_3", "level_4", "level_5"};
		
		screenGraphics = null;
		
		menuBarY = 0;
		menuBarX = 0;
		menuBarBottom = 0;
		menuBarRight = 0;
		
		menuItems = null;
		menuItemSpacing = 50;
		menuBarHeight = 50;
		
		listTop = 0;
		listLeft = 0;
		listBottom = 0;
		listRight = 0;
		
		rowWidth = 0;
		rowHeight = 0;
		rowPadding = 5;
		rowGap = 3;
		
		shownIndices = null;
		
		listShown = false;
		
		screenHeight = 0;
		screenWidth = 0;
		
		showingResult = false;
		
		needsInit = true;
		
		levelImages = new String[]
		{
			"/level_1.png",
			"/level_2.png",
			"/level_3.png",
			"/level_4.png",
			"/level_5.png"
		};
		
		levelTitles = new String[]
		{
			"Level 1 [Rookie]",
			"Level 2 [Warrior]",
			"Level 3 [Knight]",
			"Level 4 [King]",
			"Level 5 [Guru]"
		};
		
		levelRanges = new String[]
		{
			"< 30,000 pts",
			"30,001 - 100,000 pts",
			"100,001 - 250,000 pts",
			"250,001 - 500,000 pts",
			"500,001+ pts"
		};
		
		menuItemTextWidth = 0;
		
		selectedMenuIndex = -1;
		menuHighlighted = false;
		
		lastMenuChoice = "";
		
		selectedIndex = 0;
		
		redrawList = false;
		
		selectionActive = false;
		
		needsReset = false;
		
		setFullScreenMode(true);
	}
	
	private final void drawFooter(Graphics g, int x, int y, int w, int h) throws IOException {				
		// draw the menu bar background
		Image backgroundImage = Image.createImage("/lowerbk.jpg");
		
		// Scaled to the fixed 65 pixel footer height that paint and drawMenuBar also assume.
		backgroundImage = UiStyles.scaleImage(backgroundImage, 65, w);
		
		g.drawImage(backgroundImage, 0, y, 0);
		
		// draw the menu bar
		drawMenuBar();		
	}
	
	/**
	 * Draws one row at y for level levelIndex: a rounded box, the level image at the left, and its
	 * title above its point range to the right; the image is read from resources on every call.
	 */
	private final void drawLevelRow(Graphics graphics, int y, boolean highlighted, int levelIndex) throws IOException {
		// draw the row
		int x = listLeft + rowPadding;
		
		if(highlighted) {
			graphics.setColor(0x7B9A52);
		} else {
			graphics.setColor(0x325C05);
		}
			
		// The box is 2 pixels narrower and shorter than a row slot.
		graphics.fillRoundRect(listLeft, y, rowWidth-2, rowHeight - 2, 8, 8);
			
		Image levelImage = Image.createImage(levelImages[levelIndex]);
		// Scaled to five sixths of the row height with the width kept in proportion; with
		// rowHeight 68, 68/6 is 11 in integer division, so the height is 55 and a 40x30 image gets
		// width 40*11*5/30 = 73.
		Image scaledImage = UiStyles.scaleImage(levelImage, rowHeight/6*5, (levelImage.getWidth()*(rowHeight/6)*5)/levelImage.getHeight());
		
		graphics.drawImage(scaledImage, x, y + rowHeight/2 - scaledImage.getHeight()/2, 0);
		
		// The title ends 2 pixels above the row middle and the range line starts 4 pixels below
		// the title, so the two lines sit either side of the middle.
		int ty = y + rowHeight/2 - UiStyles.boldWhiteStyle.getHeight() - 2;
		x += (scaledImage.getWidth() + rowPadding);
		
		UiStyles.boldWhiteStyle.drawString(graphics, levelTitles[levelIndex], x, ty);
		
		ty += UiStyles.boldWhiteStyle.getHeight() + 4;
		UiStyles.plainStyle.drawString(graphics, levelRanges[levelIndex], x, ty);
	}
	
	public final void paint(Graphics graphics) {
		screenGraphics = graphics;
		
		try {
			// Header height is the title font height plus 3 pixels above and below; the list
			// starts rowGap below it.
			int ty = (titleFont.getHeight() + 3*2);
			int w;
			
			screenHeight = this.getHeight();
			screenWidth = this.getWidth();
			
			// Geometry is recomputed on every paint and the touch handlers rely on these values;
			// 65 is the footer height.
			listBottom = screenHeight - (65 + rowGap);
			listTop = ty + rowGap;
			listLeft = rowPadding;
			listRight = screenWidth - rowPadding;
			// Three rows share the height left after the footer and one menuBarHeight; for a 320
			// pixel screen that is (320-65-50)/3 = 68.
			rowHeight = (screenHeight - 65 - menuBarHeight)/3;
			rowWidth = screenWidth - 10;
			
			shownIndices = null;
			shownIndices = new Vector();
			
			if(!layoutDone) {
				// draw the header
				screenGraphics.setFont(titleFont);
	
				screenGraphics.setColor(0x365613);
				screenGraphics.fillRect(0, 0, screenWidth, ty);
	
				screenGraphics.setColor(0xFFFFFF);
				screenGraphics.drawString("Gamers",3,3,0);
				
				// draw the bottom bar
				drawFooter(screenGraphics, 0, screenHeight - 65, screenWidth, 65);
				
				layoutDone = true;
			}

			// Once a level or menu command is chosen, paint draws only this screen, since nothing
			// in this class clears showingResult.
			if(showingResult) {				
				if(lastMenuChoice.equals("more") && Predict2Win.homeGrid.iconImg != null) {
					screenGraphics.drawImage(Predict2Win.homeGrid.iconImg, 0, 0, 0);
				} else {
					screenGraphics.drawImage(ImageCache.loadImage("bgimg"),0,ty,0);
	
					WaitIndicator.drawWaitIcon(screenGraphics, screenWidth, screenHeight);
				}
			} else if(listShown) {
				// A full redraw requested by selectItem takes precedence over a pending scroll.
				if(redrawList) {					
					// draw the background
					screenGraphics.drawImage(ImageCache.loadImage("bgimg"),0,ty,0);
							
					int maxItems = 3;
					w = 0;
					
					// number of rows to draw
					int count = levelTitles.length;
					
					// Rows to draw: three while at least three levels follow firstVisibleIndex,
					// otherwise the rest; with five levels and firstVisibleIndex 3, count is 5-3 =
					// 2.
					if(firstVisibleIndex + maxItems < count) {
						if(count >= maxItems) {
							count = maxItems;
						}
					} else {
						count -= firstVisibleIndex;
					}
							
					for(int i = firstVisibleIndex; i < firstVisibleIndex + count; i++) {
						// setup the box
						ty = listTop + w*rowHeight + w*rowGap + rowGap;
						
						if(ty == 0) {
							ty = rowGap;
						}
								
						// draw the row
						if((selectedIndex == i) && !selectionActive) {
							drawLevelRow(screenGraphics, ty, true, i);
						} else {
							drawLevelRow(screenGraphics, ty, false, i);
						}
								
						// update position
						w++;
					}
							
					// the list is up to date
					redrawList = false;
				} else if(scrollDirection == 0) {
					// scrolling down
					if(firstVisibleIndex != 0) {
						// The drag moved down, so one earlier level becomes the top row; at the
						// top this branch is skipped and scrollDirection stays set.
						--firstVisibleIndex;
							
						// check the scroll indicator
						if(scrollOffset <= 0) {
							scrollOffset = 0;
						}
						
						if(scrollOffset > 5) {
							scrollOffset = 5;
						}
						
						// draw the background
						screenGraphics.drawImage(ImageCache.loadImage("bgimg"),0,ty,0);
						
						int maxItems = 3;
						w = 0;
								
						// display the rows
						for(int i = firstVisibleIndex; i < firstVisibleIndex + maxItems; i++) {
							screenGraphics.setFont(itemFont);
									
							// compute the offset
							ty = listTop + w*rowHeight + w*rowGap + rowGap;
							
							if(ty == 0) {
								ty = rowGap;
							}
									
							// set selected state
							boolean selected = false;
									
							if(i == selectedIndex) {
								selected = true;
							}
							
							drawLevelRow(screenGraphics, ty, selected, i);
									
							// update position
							w++;
						}
								
						// reset the state
						scrollDirection = -1;
					}
				} else if(scrollDirection == 1) {					
					// scrolling up
					if(firstVisibleIndex + 3 < itemCount) {
						// Moves one level later only while three rows still fit below the new top,
						// so with itemCount 5 the top stops at index 2.
						++firstVisibleIndex;
								
						// check the scroll indicator
						if(scrollOffset <= 0) {
							scrollOffset = 0;
						}
						
						if(scrollOffset > 5) {
							scrollOffset = 5;
						}
						
						// draw the background
						screenGraphics.drawImage(ImageCache.loadImage("bgimg"),0,ty,0);
								
						// display the rows
						int maxItems = 3;
						w = 0;
								
						for(int i = firstVisibleIndex; i < firstVisibleIndex + maxItems; i++) {
							// compute the offset
							ty = listTop + w*rowHeight + w*rowGap + rowGap;
							
							if(ty == 0) {
								ty = rowGap;
							}
									
							// set selected state
							boolean selected = false;
									
							if(i == selectedIndex) {
								selected = true;
							}
							
							drawLevelRow(screenGraphics, ty, selected, i);
									
							// update position
							w++;
						}
								
						// reset the state
						scrollDirection = -1;
					}
				}
			} else if(!listShown && needsInit) {
				// draw the screen
				needsInit = false;
				w = 0;
	
				screenGraphics.drawImage(ImageCache.loadImage("bgimg"),0,ty,0);
					
				// Fixes the level count used by scrolling and cursor movement.
				itemCount = 5;
						
				// now draw the rows
				int maxItems = 3;
				
				// display the options
				for(int i = scrollOffset; i < maxItems; i++) {
					// setup the box
					ty = listTop + w*rowHeight + w*rowGap + rowGap;
					
					if(ty == 0) {
						ty = rowGap;
					}
							
					// draw the row 
					boolean selected = false;
					
					if(i == selectedIndex) {
						selected = true;
					}
					
					drawLevelRow(screenGraphics, ty, selected, i);

					// update position
					w++;
					
					// Records which level indices were drawn in this first pass.
					shownIndices.addElement(new Integer(i));
				}
				
				// From now on paint only scrolls or redraws on request, because needsInit stays
				// false.
				listShown = true;
			} else {
				// show the wait screen
				screenGraphics.drawImage(ImageCache.loadImage("bgimg"),0,ty,0);
					
				WaitIndicator.drawWaitIcon(screenGraphics, screenWidth, screenHeight);
			}
	
			
			// draw the scroll indicators
			if(firstVisibleIndex + 3 < 5) {
				// set the indent
				int x1 = screenWidth/2 - 4;
				// Down arrow left of centre, its base 6 pixels above the footer and its point 4
				// pixels lower; drawn while firstVisibleIndex is below 2, when later levels are
				// hidden.
				int y1 = screenHeight - 65 - 4 - 2;		
		
				screenGraphics.setColor(0x000000);
				
				// fill with arrow
				// left point
				int x2 = x1 - 4;
				int y2 = y1;
				
				// right point
				int x3 = x1 + 4;
				int y3 = y1;
				
				// bottom point
				int x4 = x1;
				int y4 = y1 + 4;
				
				screenGraphics.fillTriangle(x2, y2, x3, y3, x4, y4);
			}
			
			if(firstVisibleIndex > 0) {
				// set the indent
				int x1 = screenWidth/2 + 4;
				// Up arrow right of centre with its point at the top, drawn while earlier levels
				// are scrolled out of view.
				int y1 = screenHeight - 65 - 4 - 2;		
		
				screenGraphics.setColor(0x000000);
				
				// fill with arrow
				// top point
				int x2 = x1;
				int y2 = y1;
				
				// right point
				int x3 = x2 + 4;
				int y3 = y2 + 4;
				
				// left point
				int x4 = x2 - 4;
				int y4 = y2 + 4;
				
				screenGraphics.fillTriangle(x2, y2, x3, y3, x4, y4);
			}
		} catch(Exception e) {
			// Any drawing or image loading failure is printed and the rest of this paint is
			// skipped.
			e.printStackTrace();
		}
	}
	
	protected final void keyPressed(int keyCode) {
		// Keys -8 and -19 open the more command; other presses are ignored here, and list and menu
		// movement is handled on release.
		int key = keyCode;
				
		// soft keys open the "more" menu
		if(key == -8 || key == -19) {
			showingResult = true;
			repaint();
			Navigator.openMenuCommand("more");
			
			// already null when the bar was left before it was drawn again
			if(menuItems != null) {
				menuItems.removeAllElements();
			}
			menuItems = null;
		}
	}
	
	protected final void keyReleased(int keyCode) {
		// FIRE opens the level under the list cursor whether the list or the menu bar has focus.
		int keyAction = getGameAction(keyCode);
				
		int start;
		
		if(keyAction == Canvas.FIRE) {
			// launch the selected level
			showingResult = true;
			repaint();
			
			Navigator.openMenuCommand(levelNames[selectedIndex]);
			
			return;
		}
		
		if(keyAction != Canvas.LEFT && keyAction != Canvas.RIGHT) {
			// Slot of the cursor within the three visible rows; selY uses the same spacing as
			// paint.
			int i = selectedIndex - firstVisibleIndex;
			
			// highlight the selected row
			try {
				// setup the selected box
				int selY = listTop + i*rowHeight + i*rowGap + rowGap;
				
				drawLevelRow(screenGraphics, selY, true, i);
			} catch(IOException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			if(selectionActive) {
				// leave the menu bar when moving up or down
				if(keyAction == Canvas.UP || keyAction == Canvas.DOWN) {
					// The first UP or DOWN while the menu bar has focus only hands focus back to
					// the list; the cursor moves on the next press.
					selectionActive = false;
					menuHighlighted = false;
					
					// redraw the menu bar
					try {
						drawMenuBar();
						
						repaint();
					} catch(IOException e) {
						e.printStackTrace();
					} catch(Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}
			
			selectionActive = false;
					
			int maxItems = 3;
			
			// number of visible rows
			start = itemCount;
					
			// Visible row count, computed as in paint; firstVisibleIndex + start is the end of the
			// visible range passed to moveCursor.
			if(firstVisibleIndex + maxItems < start) {
				if(start >= maxItems) {
					start = maxItems;
				}
			} else {
				start -= firstVisibleIndex;
			}
			
			if(keyAction == Canvas.UP) {
				// UP is direction 1 and DOWN direction 0; the canvas itself is passed with the
				// cursor, the visible range, the item count and a page size of 3.
				FeedParser.moveCursor(this, 1, selectedIndex, firstVisibleIndex, firstVisibleIndex + start, itemCount, 3);
			} else if(keyAction == Canvas.DOWN) {
				FeedParser.moveCursor(this, 0, selectedIndex, firstVisibleIndex, firstVisibleIndex + start, itemCount, 3);
			}
		} else {
			int i = selectedIndex - firstVisibleIndex;
			
			// reset the box color
			try {
				// setup the selected box
				int selY = listTop + i*rowHeight + i*rowGap + rowGap;
				
				// Drawn unhighlighted because focus is moving to the menu bar.
				drawLevelRow(screenGraphics, selY, false, i);
			} catch(IOException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
					
			if(selectedIndex != -2) {
				// Entering the bar from the list first steps selectedMenuIndex against the key, so
				// the move below cancels it and focus returns to the previous icon; from -1, RIGHT
				// gives -2, clamped to -1, and the move then lands on icon 0.
				if(!selectionActive) {
					// go to the first item in the menu
					if(selectedMenuIndex < 3 && keyAction == Canvas.RIGHT) {
						selectedMenuIndex--;
					} else if(selectedMenuIndex > 0 && keyAction == Canvas.LEFT) {
						selectedMenuIndex++;
					}
				}
				
				// check for illegal values
				if(selectedMenuIndex < 0) {
					// Any negative value, including the -2 left by a touch, becomes -1 so
					// drawMenuBar draws the whole bar.
					selectedMenuIndex = -1;
				}
				
				// the menu bar now has the focus
				selectionActive = true;
				
				repaint();
			}
					
			// unhighlight the current menu item
			menuHighlighted = false;
					
			// redraw the menu bar
			try {
				// This draw clears the highlight on the old icon, or draws the whole bar at -1;
				// the draw below highlights the new one.
				drawMenuBar();
						
				repaint();
			} catch(IOException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// move to the next menu item
			if(selectedMenuIndex < 3 && keyAction == Canvas.RIGHT) {
				// Stays within 0..3; at an end the index is unchanged and the same icon is redrawn
				// highlighted.
				selectedMenuIndex++;
			} else if(selectedMenuIndex > 0 && keyAction == Canvas.LEFT) {
				selectedMenuIndex--;
			} else {
				needsReset = false;
			}
			
			// highlight the new menu item
			menuHighlighted = true;
					
			// redraw the menu bar
			try {
				drawMenuBar();
							
				repaint();
			} catch(IOException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Draws on screenGraphics, so paint must have run once; the bar starts 10 pixels into the 65
	 * pixel footer and is menuBarHeight tall.
	 */
	private final void drawMenuBar() throws IOException {
		// draw the menu items
		int spacing = 2;
		
		// setup the menu bar
		menuBarY = screenHeight - 65 + 10;
		menuBarX = spacing;
		
		menuBarBottom = menuBarY + menuBarHeight;
		
		if(menuItems == null) {
			menuItems = new Vector();
			
			menuItems.addElement("homes");
			menuItems.addElement("news");
			menuItems.addElement("my point");
			menuItems.addElement("more");
		}
		
		// get the icons
		Image icon;
		
		// figure out the x position that a menu icon would exist
		int dx;
		
		// With no focused icon, the four icons are laid out left to right, each step being the
		// homes icon width plus 2; a 48 pixel icon puts them at x 2, 52, 102 and 152, and
		// menuBarRight at 202.
		if(selectedMenuIndex == -1) {
			// draw the whole menu bar
			menuItemTextWidth = ImageCache.loadIcon("homes", false).getWidth();
			icon = ImageCache.loadIcon("homes", false);
			
			screenGraphics.drawImage(icon, spacing, menuBarY, 0);
			
			dx = spacing + menuItemTextWidth + spacing;
			icon = ImageCache.loadIcon("news", false);
		
			screenGraphics.drawImage(icon, dx, menuBarY, 0);
				
			dx += (menuItemTextWidth + spacing);
			icon = ImageCache.loadIcon("my point", false);
			
			screenGraphics.drawImage(icon, dx, menuBarY, 0);
				
			dx += (menuItemTextWidth + spacing);
			icon = ImageCache.loadIcon("more", false);
			screenGraphics.drawImage(icon, dx, menuBarY, 0);
			
			// The touch area reaches menuItemSpacing past the last icon's left edge.
			menuBarRight = dx + menuItemSpacing;
			return;
		}
		
		// redraw only the selected menu item, highlighted or not
		if(selectedMenuIndex == 0)
		{
			// display the home icon
			icon = ImageCache.loadIcon("homes", menuHighlighted);
			
			// Each branch repeats the full-draw position for its icon using menuItemTextWidth; an
			// index outside 0..3 draws nothing.
			screenGraphics.drawImage(icon, spacing, menuBarY, 0);
		} else if(selectedMenuIndex == 1)
		{
			dx = spacing + menuItemTextWidth + spacing;
				
			// display the news icon
			icon = ImageCache.loadIcon("news", menuHighlighted);
			
			screenGraphics.drawImage(icon, dx, menuBarY, 0);
		} else if(selectedMenuIndex == 2)
		{
			dx = spacing + menuItemTextWidth + spacing;
			
			dx += (menuItemTextWidth + spacing);
				
			// display the points icon
			icon = ImageCache.loadIcon("my point", menuHighlighted);
		
			screenGraphics.drawImage(icon, dx, menuBarY, 0);
		} else if(selectedMenuIndex == 3)
		{
			dx = spacing;
			
			for(int i = 0; i < 3; i++)
			{
				dx += (menuItemTextWidth + spacing);
			}
			// display the more icon
			icon = ImageCache.loadIcon("more", menuHighlighted);
			
			screenGraphics.drawImage(icon, dx, menuBarY, 0);
		}
	}
	 
	public final void pointerPressed(int x, int y) {
		touchX = x;
		touchY = y;
		
		// Cleared on every press, so only drags after this press count.
		dragging = false;
		
		// highlight the menu item if the touch occurred within the navigation area
		if(menuBarY <= touchY && menuBarX <= touchX && menuBarBottom >= touchY && menuBarRight >= touchX) {
			// Each item takes menuItemSpacing pixels from menuBarX; with 50, a press at x 120
			// gives (120-2)/50 = 2.
			selectedMenuIndex = (touchX - menuBarX)/menuItemSpacing;
			
			menuHighlighted = true;
					
			// redraw the menu bar
			try {
				drawMenuBar();
						
				repaint();
			} catch(IOException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void pointerDragged(int x, int y) {
		// Compared with the previous drag position, so the last movement decides the direction;
		// nothing is drawn until the repaint on release.
		if(touchY < y) {
			scrollDirection = 0;
		} else if(touchY > y) {
			scrollDirection = 1;
		}
		
		dragging = true;
		
		touchX = x;
		touchY = y;
	}
	
	public final void pointerReleased(int x, int y) {
		touchX = x;
		touchY = y;
		
		int selected = -1;
		
		// unhighlight the menu bar
		if(selectedMenuIndex >= 0) {							
			menuHighlighted = false;
			
			// redraw the menu bar
			try {
				drawMenuBar();
						
				repaint();
			} catch(IOException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// -2 marks a menu state ended by touch; keyboard entry into the bar later clamps it
			// back to -1.
			selectedMenuIndex = -2;
		}
		
		if(!dragging) {
			// determine if the selection was in the menu bar or in the content area
			if(menuBarY > touchY || menuBarX > touchX || menuBarBottom < touchY || menuBarRight < touchX) {
				// find the selected row
				int y1 = listTop;
				int maxItems = 3;
				
				// Rows are tested with strict bounds, so a touch on a row edge or in a gap selects
				// nothing; with listTop 30, rowHeight 68 and rowGap 3, y 110 falls in slot 1 (101
				// to 169) and picks level firstVisibleIndex + 1.
				for(int i = 0; i < maxItems; i++) {
					// check if the touch is inside this row
					if(touchX > listLeft && touchX < listRight && touchY > y1 && touchY < y1 + rowHeight) {
						selected = firstVisibleIndex + i;
					}
					
					// update positions
					y1 += (rowHeight + rowGap);
				}
						
				if(selected != -1) {
					showingResult = true;
					repaint();

					// open the selected level
					Navigator.openMenuCommand(levelNames[selected]);
				}
				
				repaint();
			} else {
				// find which button to select based on the coordinates
				int index = (touchX - menuBarX)/menuItemSpacing;
				
				showingResult = true;
				
				// Remembered so paint can show the more screen while the command opens.
				lastMenuChoice = (String)menuItems.elementAt(index);
				
				repaint();
				
				Navigator.openMenuCommand((String)menuItems.elementAt(index));
				
				menuItems.removeAllElements();
				menuItems = null;
			}
		} else {
			// Applies the scroll set up by pointerDragged.
			repaint();
		}
		
		touchX = -1;
		touchY = -1;
	}
	
	public final void sizeChanged(int width, int height) {
		// Only the header and footer depend on this flag; row geometry is recomputed by every
		// paint.
		layoutDone = false;
		repaint();
	}

	/**
	 * Results from ResultListener are not used on this screen.
	 */
	public final void onResult(Vector items)
	{
		
	}

	public final void onRowsLoaded(String table[][])
	{
		
	}
	
	/**
	 * Takes the new cursor and top row, and leaves the drawing to the next paint through
	 * redrawList.
	 */
	public final void selectItem(int keySelectedIndex, int lastButtonIndex)
	 {
		 selectedIndex = keySelectedIndex;
		 firstVisibleIndex = lastButtonIndex;
		 System.out.println(" KeyPress Event : keySelectedIndex = "+keySelectedIndex+": lastButtonIndex = "+lastButtonIndex);
		 redrawList = true;
		 repaint();
	 }
}
