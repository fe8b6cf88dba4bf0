package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpJobTest {

    /** Job 17: the home list's bar opens the help page, tapped near its icon's right edge. */
    @Test
    public void helpFromTheHomeBar() throws Exception {
        AppHarness.startRegistered();
        // On the home list, x=154 on the bar opens help. Waiting for loaded keeps the title check
        // from running before the page is read.
        AppHarness.tap(154, 290);
        AppHarness.waitFor("help", () -> AppHarness.current() instanceof MainScreen
                && ((MainScreen) AppHarness.current()).loaded);
        assertEquals("Help", ((MainScreen) AppHarness.current()).title);
        AppHarness.waitFor("help page", () -> AppHarness.served().contains(
                "200 http://www.matchpicks.example/help.php?format=ht&size=S&orientation=P"));
    }
}
