/*
 * Lays out and paints a scrollable table of short text cells, some of which start with a simple
 * HTML-like tag (<B>, <A ...> or <F ...>). The constructor runs layoutCells once: it picks a font
 * per cell from its tag, works out column widths, word-wraps each cell into lines and sums row
 * heights into nTotalH. draw paints those wrapped lines shifted up by scrollY and rebuilds
 * linkAreas from the <A> cells as it goes. scroll moves scrollY one page at a time, and
 * handleClick tests taps against the link areas left by the latest draw.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class RichTextGrid
{
	private int rowCount = 0;
	private int columnCount = 0;
	private int[] colsW = null;
	private int[] rowsH = null;
	private int[] colsPos = null;
	private int[] rowsPos = null;
	// The data, as strings; could be text or HTML
	private String[][] cells = null;
	// The lines are stored here
	private String[][][] wrappedLines = null;
	private int width = 0;
	public int nHeight = 0;
	private int margin = 0;
	public int scrollY = 0;
	private int nTotalW = 0;
	public int nTotalH = 0;
	private Vector linkAreas = new Vector();
	// Fonts
	private BitmapFont plainFont = UiStyles.plainWhiteStyle;
	/**
	 * Scratch font shared by layoutCells and draw, reset to plainFont for each cell before its tag
	 * is checked.
	 */
	private BitmapFont font = null;
	private BitmapFont fonUnderline = UiStyles.boldWhiteStyle;
	private BitmapFont fonBold = UiStyles.boldOrangeStyle;
	private int back = 0xFF0000;
	private int gap = 0;
	private int margin2 = 0;
	private int backColor = 0xFFFFFF;
	private int lineGap = 2;
	private int cellPadding = 2;
	private String myMemberId;
	private String sessionKey;
	
	/**
	 * With null data both counts stay 0, so draw paints only background fills. The column count
	 * comes from row 0, so every row must have at least that many entries.
	 */
	public RichTextGrid( String[][] data, int width, int height, String memberId, String sessionKey, String baseUrl )
	{
		this.width = width;
		nHeight = height;
		this.myMemberId = memberId;
		this.sessionKey = sessionKey;
		if (data != null)
		{
			this.cells = data;
			this.rowCount = this.cells.length;
			this.columnCount = this.cells[0].length;
			this.layoutCells();
		}
	}
	
	/**
	 * Fills colsW, colsPos, rowsH, rowsPos, wrappedLines and the nTotalW/nTotalH sums. It adds
	 * onto those sums, so it relies on being run once, from the constructor.
	 */
	private void layoutCells()
	{
		rowsPos = new int[rowCount];
		colsPos = new int[columnCount];
		colsW = new int[columnCount];
		wrappedLines = new String[rowCount][][];
		// Even share of the width left after two paddings per column. With width 240, 3 columns
		// and padding 2 this is (240-12)/3 = 76.
		int baseCellWidth = (width - columnCount*(2*cellPadding))/columnCount;
		int widthDiff = 0;
		int nCols = 0;
		for (int col = 0; col < columnCount; col++)  // iterate on column
		{
			int nWidth = 0;
			for (int row = 0; row < rowCount; row++)
			{
				String content = cells[row][col];
				if (content == null)
					continue;
				font = plainFont;
				if (content.indexOf("<B>") != -1 )
				{
					content = content.substring(3);
					font = fonUnderline;
				}
				else if (content.indexOf("<A") != -1)
				{
					int index1 = content.indexOf(">");
					content = content.substring(index1+1);
					font = fonBold;
				}
				else if (content.indexOf("<F") != -1)
				{
					if (content.indexOf("style='") != -1)
					{
						int index = content.indexOf("style='");
						String style = content.substring(index + 7, content.indexOf("'", index+8));
						if (style.equalsIgnoreCase("bold"))
							font = fonUnderline;
					}
					int idx = content.indexOf(">");
					content = content.substring(idx+1);
				}
				nWidth = Math.max(nWidth, font.stringWidth(content));
			}
			// Narrow columns shrink to their widest text and give the rest to widthDiff. Columns
			// at the cap are counted in nCols so they can share that slack.
			if (nWidth < baseCellWidth )
			{
				widthDiff += baseCellWidth - nWidth;
				colsW[col] = nWidth; // Add just enough width
			}
			else
			{
				colsW[col] = baseCellWidth;
				nCols++;
			}
		}
		
		for (int col = 0; col < columnCount; col++)
		{
			// Add extra width
			if (nCols > 0 && widthDiff > 0)
				if (colsW[col] == baseCellWidth)
					colsW[col] += widthDiff / nCols;
			colsPos[col] = nTotalW;
			// Add cell padding to width. 2 sides
			colsW[col] += 2 * cellPadding;			
			nTotalW += colsW[col];
		}
		
		// table width
		nTotalW += 0;
		rowsH = new int[rowCount];
		for (int row = 0; row < rowCount; row++ )
		{
			wrappedLines[row] = new String[columnCount][];
			for (int col = 0; col < columnCount; col++)
			{
				String content = cells[row][col];
				if (content == null)
					continue;
				font = plainFont;
				if ( content.indexOf("<B>") != -1 )
					font = fonUnderline;
				else if (content.indexOf("<A") != -1)
					font = fonBold;
				else if ( content.indexOf("<F") != -1 )
				{
					if ( content.indexOf("style='") != -1 )
					{
						int index = content.indexOf("style='");
						String style = content.substring(index + 7, 
								content.indexOf("'", index+8));
						if (style.equalsIgnoreCase("bold"))
							font = fonUnderline;
					}
				}
				
				int maxWidth = colsW[col];
				// Now check if succeeding cells are empty, but within colspan
				for (int col2 = col+1; col2 < columnCount; col2++)
				{
					// a null cell counts as empty
					String nextCell = cells[row][col2] == null ? "" : cells[row][col2];
					if (nextCell.indexOf( "<B>" ) != -1)
						nextCell = nextCell.substring(3);
					else if (nextCell.indexOf("<A") != -1)
					{
						int idx1 = nextCell.indexOf(">");
						nextCell = nextCell.substring(idx1+1);
					}
					else if (nextCell.indexOf("<F") != -1)
					{
						nextCell = nextCell.substring(nextCell.indexOf(">") + 1);
					}
					if (nextCell.trim().equals(""))
						maxWidth += colsW[col2];
					else
						break;
				}
				
				// Only the text after the tag is wrapped. The tag is kept here and put back on the
				// first line, where draw looks for it.
				String htmlTags = "";
				// Strip out any starting HTML tag
				if (content.indexOf("<B>") != -1)
				{
					htmlTags = "<B>";
					content = content.substring(3);					
				}
				if (content.indexOf("<A") != -1)
				{
					htmlTags = content.substring(0, content.indexOf(">") + 1);
					content = content.substring(content.indexOf(">") + 1);					
				}
				if (content.indexOf("<F") != -1)
				{
					htmlTags = content.substring(0, content.indexOf(">") + 1);
					content = content.substring(content.indexOf(">") + 1);					
				}
				// Now word wrap the cell content
				int startPos = 0;
				int nextSpacePos = content.indexOf(' ');
				Vector v = new Vector();
				StringBuffer sbLine = new StringBuffer();
				String currStr = "";
				String addStr = "";
				int newLineStartPos = 0;
				// Splits on single spaces, and empty words from repeated spaces are skipped. When
				// adding a word passes maxWidth, the line built so far is stored and the word
				// starts a new line. A single word wider than maxWidth stays on one line unbroken.
				while (startPos != -1)
				{
					newLineStartPos = startPos == 0 ? startPos : startPos + 1;
					if (nextSpacePos != -1)
						addStr = content.substring(newLineStartPos, nextSpacePos );
					else
						addStr = content.substring(newLineStartPos);
					startPos = nextSpacePos;
					nextSpacePos = content.indexOf(' ', startPos + 1 );
					if (addStr.length() == 0)
						continue;
					if (sbLine.length() > 0)
						sbLine.append(' ');
					sbLine.append(addStr);
					if (font.stringWidth(sbLine.toString()) > maxWidth)
					{
						if (currStr.length() > 0)
							v.addElement( currStr );
						sbLine.setLength(0);
						sbLine.append(addStr);
					}
					currStr = sbLine.toString();
				}
				if (currStr.length() > 0)
					v.addElement(currStr);
				
				String[] lines = new String[v.size()];
				v.copyInto(lines);
				
				// Add the HTML tags to the first line
				if (lines.length > 0)
					lines[0] = htmlTags + lines[0];
				wrappedLines[row][col] = lines;
								
				// Height is n lines of lineHeight plus lineGap, minus the trailing gap. For 3
				// lines of height 10 that is 3*12-2 = 34, and padding then makes the row 38.
				rowsH[row] = Math.max(rowsH[row], 
						wrappedLines[row][col].length * (font.lineHeight + lineGap)
						- (wrappedLines[row][col].length > 0 ? lineGap: 0));
			}
			rowsH[row] += 2 * cellPadding; // Add cell padding to height. 2 sides
			rowsPos[row] = nTotalH;
			nTotalH += rowsH[row];
		}
		// table height
		nTotalH += 0;			
	}	
	
	/**
	 * Coordinates are shifted by -scrollY so rows are placed at their table offsets. The shift is
	 * undone at the end so the caller's Graphics is left as it was.
	 */
	public final void draw(Graphics g)
	{
		g.setClip(0, 0, width, nHeight);
		// Link areas are rebuilt on every paint, so handleClick only knows the links of the last
		// draw.
		linkAreas.removeAllElements();
		g.translate(0, -scrollY);
		int startY = 0;
		for (int row = 0; row < rowCount; row++)
		{
			int startX = 0;
			g.setColor(backColor);
			g.fillRect( 0, startY, nTotalW, 0 );
			int newStartY = startY;
			for (int col = 0; col < columnCount; col++ )
			{
				if (row == 0)
				{
					g.setColor(backColor);
					g.fillRect(startX, 0, 0, nTotalH);
				}
				int newStartX = startX;
				g.setColor( 0 );
				font = plainFont;
				MapArea ma = null;
				for (int txtRow = 0; wrappedLines[row][col] != null && txtRow < wrappedLines[row][col].length; txtRow++ )
				{
					String line = wrappedLines[row][col][txtRow];
					// check for HTML			
					if (txtRow == 0)
					{
						if (line.indexOf("<B>") != -1)
						{
							line = line.substring(3);
							font = fonUnderline;
						}
						else if (line.indexOf("<A") != -1)
						{
							ma = new MapArea(this);
							ma.url = line.substring(0, line.indexOf(">") + 1);
							int idx1 = line.indexOf(">");
							line = line.substring(idx1+1);
							ma.text = line;
							font = fonBold;					
							ma.startX = cellPadding + newStartX;
							// Stored without the scroll offset; handleClick subtracts scrollY. The
							// area is as wide as the first line's text and as tall as all of the
							// cell's lines.
							ma.startY = cellPadding + newStartY + txtRow * (plainFont.lineHeight + lineGap);
							ma.endX = ma.startX + font.stringWidth(line);
							ma.endY = ma.startY + wrappedLines[row][col].length * (plainFont.lineHeight + lineGap);
						}
						else if (line.indexOf("<F") != -1)
						{
							if (line.indexOf("style='") != -1)
							{
								int index = line.indexOf("style='");
								String style = line.substring(index + 7, line.indexOf("'", index+8));
								if (style.equalsIgnoreCase("bold"))
									font = fonUnderline;
							}
							if ( line.indexOf("bgColor='") != -1 )
							{
								int index = line.indexOf("bgColor='");
								String color = line.substring(index + 9,
										line.indexOf("'", index+9));
								if (color.length() > 0)
								{
									// Only the three listed colours are matched. Any other
									// non-empty value falls back to the back field.
									int col1 = back;
									if (color.equalsIgnoreCase("#CCCCCC"))
										col1 = 0xCCCCCC;
									if (color.equalsIgnoreCase("#FF0000"))
										col1 = 0xFF0000;
									// AB0738
									if (color.equalsIgnoreCase("#AB0738"))
										col1 = 0xAB0738;
									
									g.setColor(col1);
									// The background is filled before drawString, so the text is
									// painted over it.
									g.fillRect(0 + newStartX, newStartY,
											colsW[col], rowsH[row]);
									g.setColor(0);								
								}
							}
							int idx = line.indexOf(">");
							line = line.substring(idx+1);
						}
					}
					
					font.drawString(g, line, cellPadding + newStartX, 
							cellPadding + newStartY + txtRow * (plainFont.lineHeight + lineGap) );
				}
				newStartX += colsW[col];
				startX = newStartX;
				if (ma != null)
					linkAreas.addElement(ma);
			}
			if (row == 0)
			{
				g.setColor(backColor);
				g.fillRect(startX, 0, 0, nTotalH);			
			}
			newStartY += rowsH[row];
			startY = newStartY;
		}
		// Fill in the last line
		g.setColor(backColor);
		g.fillRect( 0, startY, nTotalW, 0 );			
		g.translate( 0, scrollY );			
	}
	
	/**
	 * A flag of 1 pages down only while content lies below the view. For example, with nTotalH
	 * 500, nHeight 200 and scrollY 200, 500 > 400 so scrollY becomes 400, and at 400 it stays. Any
	 * other flag pages up, with a floor of 0.
	 */
	public final void scroll(int flag)
	{
		if (flag == 1)
		{
			if (nTotalH > scrollY + nHeight)
				scrollY += nHeight;
		}
		else
		{
			scrollY -= nHeight;
			if (scrollY < 0)
				scrollY = 0;
		}
	}
	
	// Handle clicks on url text
	public final void handleClick(int pX, int pY)
	{
		if (linkAreas == null || linkAreas.size() <= 0)
			return;
		int nLinks = linkAreas.size();
		for (int i = 0; i < nLinks; i++)
		{
			MapArea m = (MapArea) linkAreas.elementAt(i);
			int x1 = m.startX, x2 = m.endX, y1 = m.startY - scrollY, y2 = m.endY - scrollY;
			// The bounds are strict, so a tap exactly on an area's edge misses it.
			if (x1 < pX && x2 > pX && y1 < pY && y2 > pY )
			{
				String url = m.url;
				// An href with no "http" anywhere in its tag is treated as relative: it is joined
				// to a fixed site prefix and opened in a new ScoreCanvas, after loadData, as the
				// current display. The href text is read from just after "<A href=" up to the
				// first ">", so any quotes stay part of it.
				if (url.indexOf("<A href=") != -1 && url.indexOf("http") == -1 )
				{
					int indx = url.indexOf("<A href=") + 8;
					url = url.substring(indx, url.indexOf(">"));
					url = "http://www.matchpicks.example/" + url;
					// Go to this url
					ScoreCanvas newPage = new ScoreCanvas("score", this.myMemberId,
							url, sessionKey);
					newPage.loadData();
					Predict2Win.display.setCurrent( newPage );
				}
				else
				{
					try
					{
						// Absolute links are handed to the MIDlet's platformRequest. A
						// ConnectionNotFoundException is only printed, and the grid stays on
						// screen.
						if (url.indexOf("<A href=") != -1 && url.indexOf("http") != -1 )
						{
							int indx = url.indexOf("<A href=") + 8;
							url = url.substring(indx, url.indexOf(">"));
							
							Predict2Win.instance.platformRequest(url);
						}
					}
					catch (ConnectionNotFoundException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
}
