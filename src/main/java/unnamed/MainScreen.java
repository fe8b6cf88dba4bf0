/*
 * Fetches a page through ResourceFetcher and, once onParsed receives it, lays it out into rows of
 * runs that paint draws below a green title bar. Layout keeps its cursor in fields shared by its
 * helpers (style, line, x, y), and paint draws lines only after loaded is set. Key and pointer
 * handlers move the focus over the links and controls gathered in focusable, scroll the view, and
 * pass the chosen run to activate. activate opens an edit screen for a control, follows a link, or
 * sends a form as a query string through openLink.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a page of simple HTML (format=ht): text, bold, italic, underline, centre, line breaks,
 * links and forms. HtmlParser reads the page, TextLayout holds the style in force, DisplayItems
 * are the laid-out runs and ObjectPools the lines that hold them.
 */
public final class MainScreen extends Canvas implements Callback {

	// kinds of laid-out run, kept in DisplayItem.state
	static final int TEXT = 0;
	static final int LINK = 1;
	static final int INPUT = 2;
	static final int SELECT = 3;
	static final int SUBMIT = 4;

	/**
	 * Left inset in pixels: runs are laid out from x 0 and drawn shifted right by it, and
	 * pageWidth leaves it free on both sides.
	 */
	private static final int MARGIN = 4;

	/**
	 * Width at which rows wrap: the canvas width less both margins, e.g. 240 - 8 = 232.
	 */
	int pageWidth;

	private Predict2Win midlet;
	private String url;
	String title;
	/**
	 * Which menu the back keys return to; every page opened from this one is given the same value.
	 */
	private String backTarget = null;
	/**
	 * False until layout has run; until then paint shows only the wait icon.
	 */
	boolean loaded = false;

	/**
	 * Finished rows from top to bottom, each an ObjectPool whose y and height newLine has set.
	 */
	Vector lines = new Vector();
	/**
	 * Every non-TEXT run in document order; focus indexes it and is -1 while nothing is focused.
	 */
	Vector focusable = new Vector();
	int focus = -1;
	/**
	 * Pixels of page scrolled above the view, kept by scrollTo between 0 and pageHeight - view +
	 * 4.
	 */
	private int scrollY = 0;
	private int pageHeight = 0;
	/**
	 * Height of the title bar; content is drawn and hit-tested below it.
	 */
	private int headerHeight = UiStyles.largeFont.getHeight() + 6;

	/**
	 * pressY is where a touch began, lastY the last position seen while dragging, and dragged
	 * whether the touch moved more than 5 px and so must not activate anything.
	 */
	private int pressY;
	private int lastY;
	private boolean dragged;

	// layout state
	private TextLayout style;
	/**
	 * Row being filled; x is the right edge of its last run and y the top the row will get. Only
	 * layout and its helpers use these.
	 */
	private ObjectPool line;
	private int x;
	private int y;

	public MainScreen(Predict2Win midlet, String url, String title) {
		this.midlet = midlet;
		this.url = url;
		this.title = title;
		// Full screen is set before the width is read, so pageWidth covers the whole canvas.
		setFullScreenMode(true);
		pageWidth = getWidth() - 2 * MARGIN;
	}

	public final void setBackTarget(String backTarget) {
		this.backTarget = backTarget;
	}

	/**
	 * Starts the fetch on a background thread; onParsed lays the page out when it arrives.
	 */
	public final void load() {
		new ResourceFetcher(url, this, true);
	}

	/**
	 * loaded is set only after layout returns, and paint checks it first, so a half-built page is
	 * never drawn.
	 */
	public final void onParsed(String page) {
		layout(page);
		loaded = true;
		repaint();
	}

	/**
	 * Alert.FOREVER keeps the message until it is dismissed, after which the display returns to
	 * this screen; loaded stays false, so the wait icon stays.
	 */
	public final void onError(Exception error) {
		Alert alert = new Alert("Error", "Unable to connect to the Internet. Please check your settings.",
				null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		Predict2Win.display.setCurrent(alert, this);
	}

	public final void onImage(Image image, int id) {
	}

	public final void onImageNamed(Image image, String name) {
	}

	final void layout(String page) {
		// Rows, focus targets and style from any earlier layout are dropped, so a page can be laid
		// out again.
		lines.removeAllElements();
		focusable.removeAllElements();
		style = new TextLayout(this, this);
		x = 0;
		y = 0;
		line = ObjectPool.obtain(0);
		// Non-null only between the opening and closing select tags; text met in that span becomes
		// options instead of runs.
		MenuItem select = null;
		HtmlParser token = new HtmlParser();
		int pos = 0;
		while (pos < page.length()) {
			pos = token.parseToken(page, pos);
			// Hidden text (inside title, script or style) is skipped. Text inside a select becomes
			// trimmed options, with blank ones dropped. Any other text is laid out as a link while
			// an a href is open.
			if (token.kind == HtmlParser.TEXT) {
				if (style.isHidden) {
					continue;
				}
				if (select != null) {
					String option = token.text.trim();
					if (option.length() > 0) {
						select.options.addElement(option);
					}
				} else {
					addText(token.text, style.link == null ? TEXT : LINK, style.link);
				}
				continue;
			}
			// Tag names are compared lower-cased; a tag not listed changes nothing.
			String tag = token.tagName.toLowerCase();
			boolean open = !token.isClosing();
			if (tag.equals("b") || tag.equals("strong")) {
				style.isBold = open;
			} else if (tag.equals("i") || tag.equals("em")) {
				style.isItalic = open;
			} else if (tag.equals("u")) {
				style.isUnderlined = open;
			} else if (tag.equals("center")) {
				// The current row is closed first, so the change of alignment starts on a new row
				// and leaves the earlier row as it was.
				newLine();
				style.isCentered = open;
			} else if (tag.equals("title") || tag.equals("script") || tag.equals("style")) {
				style.isHidden = open;
			} else if (tag.equals("br") || tag.equals("br/") || tag.equals("p") || tag.equals("div")
					|| tag.equals("tr") || tag.equals("li")) {
				// Breaking tags only close the current row; newLine ignores an empty row, so
				// repeated breaks add no blank space.
				newLine();
			} else if (tag.equals("a")) {
				style.link = open ? token.getAttributeValue("href", false) : null;
			} else if (tag.equals("form")) {
				// Inputs and selects met outside a form are ignored, since both branches below
				// test style.form.
				style.form = open ? new Menu(token.getAttributeValue("action", false)) : null;
			} else if (tag.equals("input") && style.form != null) {
				String type = token.getAttributeValue("type", false);
				String value = token.getAttributeValue("value", false);
				// The control is numbered by how many items the form already holds.
				MenuItem control = new MenuItem(style.form, style.form.items.size());
				control.name = token.getAttributeValue("name", false);
				control.value = value == null ? "" : value;
				// A submit button gets a run but is not added to the form's items, so its own name
				// and value are not sent; a hidden input is added but gets no run.
				if ("submit".equalsIgnoreCase(type)) {
					addRun(control.value.length() > 0 ? control.value : "Submit", SUBMIT, null, control);
				} else {
					style.form.items.addElement(control);
					if (!"hidden".equalsIgnoreCase(type)) {
						addRun(control.value, INPUT, null, control);
					}
				}
			} else if (tag.equals("select") && style.form != null) {
				if (open) {
					// The select joins the form's items at its opening tag, but its run is added
					// only at the closing tag, once its options are known.
					select = new MenuItem(style.form, style.form.items.size());
					select.name = token.getAttributeValue("name", false);
					select.options = new Vector();
					style.form.items.addElement(select);
				} else if (select != null) {
					addRun("", SELECT, null, select);
					select = null;
				}
			}
		}
		// Flushes the last row; pageHeight then includes the 2 px gap after it.
		newLine();
		pageHeight = y;
	}

	private Font font() {
		// Each of bold, italic and underline ORs its flag onto the plain style.
		int fontStyle = Font.STYLE_PLAIN;
		if (style.isBold) {
			fontStyle |= Font.STYLE_BOLD;
		}
		if (style.isItalic) {
			fontStyle |= Font.STYLE_ITALIC;
		}
		if (style.isUnderlined) {
			fontStyle |= Font.STYLE_UNDERLINED;
		}
		return Font.getFont(style.face, fontStyle, style.size);
	}

	/**
	 * Adds the words of text to the current line, wrapping at the page width; words in the same
	 * style on one line share a run.
	 */
	private void addText(String text, int kind, String href) {
		Font font = font();
		DisplayItem run = null;
		int start = 0;
		// Words end at any character at or below a space; start jumps one past that character, so
		// several blanks in a row yield empty words.
		while (start < text.length()) {
			int end = start;
			while (end < text.length() && text.charAt(end) > ' ') {
				end++;
			}
			String word = text.substring(start, end);
			boolean space = end < text.length();
			start = end + 1;
			// An empty word is dropped when the current run already ends in a space or the row is
			// empty; otherwise it becomes a lone " " run, which keeps a gap after text of another
			// style on the same row.
			if (word.length() == 0 && (run != null || x == 0)) {
				continue;
			}
			String piece = space ? word + " " : word;
			int width = font.stringWidth(piece);
			// The fit test leaves out the trailing space. With pageWidth 232 and x 200, a 30 px
			// word fits (230) and a 33 px word wraps (233).
			if (x > 0 && x + font.stringWidth(word) > pageWidth) {
				newLine();
				run = null;
			}
			// The first word, and the first word after a wrap, start a new run; later words join
			// it and grow its width and x.
			if (run == null) {
				run = addRun(piece, kind, href, null);
			} else {
				run.label += piece;
				run.width += width;
				x += width;
			}
		}
	}

	private DisplayItem addRun(String label, int kind, String href, MenuItem control) {
		// The run starts at the current x of the current row; if it does not fit, it is moved to x
		// 0 of a new row below.
		DisplayItem run = DisplayItem.obtain(x, 0, -1, 0, font(), line);
		run.state = kind;
		run.label = label;
		run.hint = href;
		// control is set before the width is measured, because text() shows a control's value.
		run.control = control;
		run.align = style.isCentered ? Graphics.HCENTER : 0;
		run.width = run.font.stringWidth(text(run));
		// Only a row that already holds something wraps, so a run wider than the page sits alone
		// on its row and overflows.
		if (x > 0 && x + run.width > pageWidth) {
			newLine();
			run.x = 0;
			run.line = line;
		}
		line.add(run);
		x = run.x + run.width;
		// Links and controls become focusable, and the first one added sets focus to 0.
		if (kind != TEXT) {
			focusable.addElement(run);
			if (focus < 0) {
				focus = 0;
			}
		}
		return run;
	}

	private void newLine() {
		// An empty row is not stored and y does not move.
		if (line.items.size() == 0) {
			return;
		}
		int height = 0;
		for (int i = 0; i < line.items.size(); i++) {
			DisplayItem run = (DisplayItem) line.get(i);
			// The row is as tall as the tallest font on it.
			height = Math.max(height, run.font.getHeight());
		}
		line.y = y;
		line.height = height;
		DisplayItem first = (DisplayItem) line.get(0);
		// A row is centred when its first run was added under center; every run on it shifts by
		// half the free width, e.g. (232 - 100) / 2 = 66.
		if (first.align == Graphics.HCENTER) {
			int shift = (pageWidth - x) / 2;
			for (int i = 0; i < line.items.size(); i++) {
				((DisplayItem) line.get(i)).x += shift;
			}
		}
		lines.addElement(line);
		// Rows are 2 px apart.
		y += height + 2;
		x = 0;
		line = ObjectPool.obtain(0);
	}

	/**
	 * What a run shows: its words, or a form control's current value.
	 */
	static String text(DisplayItem run) {
		// Inputs and selects show [value] and a submit shows [ label ]; e.g. a select on Yes shows
		// [Yes].
		if (run.state == INPUT || run.state == SELECT) {
			return "[" + value(run.control) + "]";
		}
		if (run.state == SUBMIT) {
			return "[ " + run.label + " ]";
		}
		return run.label;
	}

	/**
	 * A control's value: the text of an input, or the chosen option of a select.
	 */
	private static String value(MenuItem control) {
		// Only selects have options, so null means a text input.
		if (control.options == null) {
			return control.value;
		}
		// A select whose selectedIndex is past its options shows an empty value.
		return control.options.size() > control.selectedIndex ? (String) control.options.elementAt(control.selectedIndex) : "";
	}

	protected final void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		// The whole canvas is cleared and the title bar drawn first; the clip is then cut to below
		// the bar, so scrolled rows never draw over the title.
		g.setClip(0, 0, width, height);
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		g.setFont(UiStyles.largeFont);
		g.setColor(0x365613);
		g.fillRect(0, 0, width, headerHeight);
		g.setColor(0xffffff);
		g.drawString(title, 3, 3, 0);
		if (!loaded) {
			WaitIndicator.drawWaitIcon(g, width, height);
			return;
		}
		g.setClip(0, headerHeight, width, height - headerHeight);
		DisplayItem selected = focus >= 0 ? (DisplayItem) focusable.elementAt(focus) : null;
		for (int i = 0; i < lines.size(); i++) {
			ObjectPool row = (ObjectPool) lines.elementAt(i);
			// A row's screen top is 2 px below the bar, moved up by the scroll; rows wholly above
			// the bar or below the screen are skipped.
			int top = headerHeight + 2 + row.y - scrollY;
			if (top + row.height < headerHeight || top > height) {
				continue;
			}
			for (int j = 0; j < row.items.size(); j++) {
				DisplayItem run = (DisplayItem) row.get(j);
				String text = text(run);
				// The width is measured again on each paint, so the highlight and taps use the
				// control's current value, which may have changed since layout.
				run.width = run.font.stringWidth(text);
				if (run == selected) {
					g.setColor(0xb6b6aa);
					// The highlight reaches 1 px past each side of the run and covers the row's
					// full height.
					g.fillRect(MARGIN + run.x - 1, top, run.width + 2, row.height);
				}
				g.setFont(run.font);
				// Plain text is black; links and controls are blue.
				g.setColor(run.state == TEXT ? 0x000000 : 0x0000cc);
				g.drawString(text, MARGIN + run.x, top, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		// These two raw key codes go back before any game-action mapping is tried.
		if (keyCode == -8 || keyCode == -19) {
			goBack();
			return;
		}
		int action = getGameAction(keyCode);
		if (action == UP || action == DOWN) {
			move(action == DOWN ? 1 : -1);
		} else if (action == FIRE && focus >= 0) {
			activate((DisplayItem) focusable.elementAt(focus));
		}
		// Repaints after every key, including keys that changed nothing.
		repaint();
	}

	/**
	 * Moves the focus to the next link or control when it is on screen or the next screen,
	 * otherwise scrolls by a line.
	 */
	private void move(int step) {
		// view is the content height below the bar.
		int view = getHeight() - headerHeight;
		int next = focus + step;
		if (next >= 0 && next < focusable.size()) {
			int top = ((DisplayItem) focusable.elementAt(next)).line.y;
			// The next target is taken only if its row top lies between one view above and two
			// views below the scroll. With view 280 and scrollY 0, a row at 500 qualifies and one
			// at 600 does not.
			if (top >= scrollY - view && top < scrollY + 2 * view) {
				focus = next;
				// If that row is above the view or within 20 px of its bottom, the view centres
				// it: a row at 500 scrolls to 360.
				if (top < scrollY || top + 20 > scrollY + view) {
					scrollTo(top - view / 2);
				}
				return;
			}
		}
		// When no target is close enough, or none is left in that direction, the view scrolls by
		// one default-font line and focus stays put.
		scrollTo(scrollY + step * Font.getDefaultFont().getHeight());
	}

	private void scrollTo(int top) {
		int view = getHeight() - headerHeight;
		// The upper bound leaves 4 px below the last row, and a page shorter than the view gets 0.
		// With pageHeight 1000 and view 280, the scroll is capped at 724.
		scrollY = Math.max(0, Math.min(top, pageHeight - view + 4));
	}

	protected final void pointerPressed(int px, int py) {
		pressY = py;
		lastY = py;
		dragged = false;
	}

	protected final void pointerDragged(int px, int py) {
		// Moving more than 5 px from the press marks a drag, so the release will not activate
		// anything.
		if (Math.abs(py - pressY) > 5) {
			dragged = true;
		}
		// The view scrolls against the finger's motion: a finger moving up 10 px scrolls the page
		// down 10 px.
		scrollTo(scrollY + lastY - py);
		lastY = py;
		repaint();
	}

	protected final void pointerReleased(int px, int py) {
		if (dragged) {
			return;
		}
		// The hit box is the run's x plus MARGIN, its width as last painted, and its row's height;
		// the first match gets focus and is activated.
		for (int i = 0; i < focusable.size(); i++) {
			DisplayItem run = (DisplayItem) focusable.elementAt(i);
			int top = headerHeight + 2 + run.line.y - scrollY;
			if (px >= MARGIN + run.x && px <= MARGIN + run.x + run.width && py >= top
					&& py < top + run.line.height) {
				focus = i;
				repaint();
				activate(run);
				return;
			}
		}
	}

	final void activate(DisplayItem run) {
		MenuItem control = run.control;
		// Each kind of run has its own action; TEXT runs do nothing.
		if (run.state == LINK) {
			openLink(run.hint);
		} else if (run.state == INPUT) {
			InputForm form = new InputForm(title, midlet);
			form.target = control;
			form.inputField.setString(control.value);
			midlet.editedPage = this;
			Predict2Win.display.setCurrent(form);
		} else if (run.state == SELECT) {
			SelectionList list = new SelectionList(title, midlet);
			for (int i = 0; i < control.options.size(); i++) {
				list.append((String) control.options.elementAt(i), null);
			}
			// The current choice is preselected only if it falls within the options.
			if (control.selectedIndex < control.options.size()) {
				list.setSelectedIndex(control.selectedIndex, true);
			}
			list.target = control;
			midlet.editedPage = this;
			Predict2Win.display.setCurrent(list);
		} else if (run.state == SUBMIT) {
			Menu form = control.menu;
			// The query starts from the form's action, or this page's url if there is none, and
			// adds '?' or, if one is already there, '&'. Items are joined by '&' with URL-encoded
			// values, so action /send.php with a=1 and b=x gives /send.php?a=1&b=x.
			StringBuffer query = new StringBuffer(form.action == null ? url : form.action);
			query.append(query.toString().indexOf('?') == -1 ? '?' : '&');
			for (int i = 0; i < form.items.size(); i++) {
				MenuItem field = (MenuItem) form.items.elementAt(i);
				query.append(i == 0 ? "" : "&").append(field.name).append('=')
						.append(UiStyles.urlEncode(value(field)));
			}
			// The query goes through openLink, so a relative action is resolved there.
			openLink(query.toString());
		}
	}

	/**
	 * A match-status link opens its score table, another link of this site a new page, and a
	 * link to another host goes to the phone's browser.
	 */
	private void openLink(String href) {
		String target = href;
		if (href.startsWith("/")) {
			target = HtmlParser.getOrigin(url) + href;
		} else if (!href.startsWith("http://")) {
			target = HtmlParser.getDirectory(url) + "/" + href;
		}
		// A matchid link opens the score screen instead of a page.
		if (target.indexOf("matchid=") != -1) {
			ScoreCanvas canvas = new ScoreCanvas("score", title, target, title);
			canvas.loadData();
			Predict2Win.display.setCurrent(canvas);
			return;
		}
		// A target outside this page's origin is handed to platformRequest, and a failure there is
		// only printed.
		if (!target.startsWith(HtmlParser.getOrigin(url) + "/")) {
			try {
				midlet.platformRequest(target);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		MainScreen page = new MainScreen(midlet, target, title);
		// The new page keeps this page's back target, so the back keys from it reach the same
		// menu.
		page.setBackTarget(backTarget);
		page.load();
		Predict2Win.display.setCurrent(page);
	}

	private void goBack() {
		// A null backTarget, or any value other than these two, goes to the home menu.
		if ("Prize".equals(backTarget)) {
			Navigator.openMenuCommand("prizes");
		} else if ("ToMore".equals(backTarget)) {
			Navigator.openMenuCommand("more");
		} else {
			Navigator.openMenuCommand("homes");
		}
	}
}
