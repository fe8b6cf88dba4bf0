/*
 * Checks the page screen's HTML forms twice. The first test edits a text input and a select on the
 * live help page through their own screens and submits them. The second parses a fixed page
 * directly and checks its layout, focus order and which controls belong to the form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PageFormsJobTest {

    /**
     * One heading, one long paragraph, a relative and an absolute link, and a form with a hidden
     * input, a text input, a two-option select and a submit button.
     */
    private static final String PAGE = "<html><head><title>T</title></head><body>"
            + "<center><b>Rules</b></center><p>Stake 10 to 999 points on any outcome you like best.</p>"
            + "<a href=\"faq.php?x=1\">FAQ</a> and <a href=\"http://www.other.example/\">elsewhere</a><br/>"
            + "<form action=\"/ask.php\"><input type=\"hidden\" name=\"a\" value=\"s\"/>"
            + "<input type=\"text\" name=\"q\" value=\"hi\"/><select name=\"t\"><option>One</option><option>Two</option></select>"
            + "<input type=\"submit\" value=\"Go\"/></form></body></html>";

    /** Job 18: on a page, a text input (InputForm) and a select (SelectionList) are edited, then submitted. */
    @Test
    public void editsTheControlsAndSubmitsTheForm() throws Exception {
        AppHarness.startRegistered();
        AppHarness.tap(131, 290);
        AppHarness.waitFor("help", () -> AppHarness.current() instanceof MainScreen
                && ((MainScreen) AppHarness.current()).loaded);
        MainScreen help = (MainScreen) AppHarness.current();
        // Each Down moves focus on by one control; FIRE on a text input opens an InputForm over
        // the page.
        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("input form", () -> AppHarness.current() instanceof InputForm);
        InputForm input = (InputForm) AppHarness.current();
        input.inputField.setString("points");
        AppHarness.command("Done");
        // The check is by identity, so the edit must return to this same page object, not a
        // reloaded one.
        AppHarness.waitFor("page", () -> AppHarness.current() == help);

        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("selection list", () -> AppHarness.current() instanceof SelectionList);
        ((SelectionList) AppHarness.current()).setSelectedIndex(1, true);
        // Done closes the list with index 1, the second option, chosen; the submitted query
        // carries it as topic=Prizes.
        AppHarness.command("Done");
        AppHarness.waitFor("page", () -> AppHarness.current() == help);

        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("answer", () -> AppHarness.current() != help && AppHarness.current() instanceof MainScreen);
        // The query must carry both edits: q=points from the text input and the topic from the
        // select.
        AppHarness.waitFor("submitted", () -> AppHarness.served().contains(
                "200 http://www.matchpicks.example/help.php?action=search&q=points&topic=Prizes"));
    }

    /** MainScreen's layout: hidden title, wrapped and centred text, links, controls and where each leads. */
    @Test
    public void laysOutAndNavigatesAPage() throws Exception {
        AppHarness.startRegistered();
        // Built directly and given PAGE through onParsed, so the layout is checked without a
        // fetch.
        MainScreen page = new MainScreen(null, "http://www.matchpicks.example/dir/page.php?format=ht", "Page");
        page.onParsed(PAGE);
        assertTrue(page.loaded);

        // lines holds one ObjectPool of DisplayItems per laid-out line; the heading is the first
        // item of the first line, and its x is above zero because it is centred.
        DisplayItem first = (DisplayItem) ((ObjectPool) page.lines.elementAt(0)).get(0);
        assertEquals("Rules", first.label);
        assertTrue("centred", first.x > 0);
        assertTrue(first.font.isBold());
        ObjectPool paragraph = (ObjectPool) page.lines.elementAt(1);
        // The paragraph is too long for one line, so more than four lines result and no piece is
        // wider than the page.
        assertTrue("wrapped", page.lines.size() > 4 && ((DisplayItem) paragraph.get(0)).width <= page.pageWidth);

        // Five focusable items in page order: the two links, the text input, the select and the
        // submit button; the hidden input takes no place.
        assertEquals(5, page.focusable.size());
        DisplayItem faq = (DisplayItem) page.focusable.elementAt(0);
        assertEquals(MainScreen.LINK, faq.state);
        assertEquals("faq.php?x=1", faq.hint);
        DisplayItem text = (DisplayItem) page.focusable.elementAt(2);
        assertEquals("[hi]", MainScreen.text(text));
        DisplayItem select = (DisplayItem) page.focusable.elementAt(3);
        assertEquals("[One]", MainScreen.text(select));
        Menu form = text.control.menu;
        assertEquals("/ask.php", form.action);
        // The form holds three items, the first being the hidden input, which the loop below
        // checks is never focusable.
        assertEquals(3, form.items.size());
        for (int i = 0; i < page.focusable.size(); i++) {
            assertFalse("hidden inputs are not shown", ((DisplayItem) page.focusable.elementAt(i)).control == form.items.elementAt(0));
        }
        assertSame(form, ((DisplayItem) page.focusable.elementAt(4)).control.menu);

        // getKeyCode turns the DOWN game action into this canvas's key code.
        page.keyPressed(page.getKeyCode(Canvas.DOWN));
        assertEquals(1, page.focus);
        page.keyPressed(page.getKeyCode(Canvas.UP));
        assertEquals(0, page.focus);
    }
}
