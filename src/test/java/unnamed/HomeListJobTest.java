/*
 * Checks the home list: home.php and its images are fetched, FIRE on the first entry opens the
 * series groups, back returns and the list is fetched again, and a tap opens the hall of fame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HomeListJobTest {

    /** Job 4: home.php fills the list (series, hall of fame, match) with their images; FIRE and a tap open entries. */
    @Test
    public void listsEntriesAndOpensThem() throws Exception {
        AppHarness.startRegistered();
        MatchListCanvas home = (MatchListCanvas) AppHarness.current();
        AppHarness.waitFor("image requests", () -> AppHarness.served().contains("200 http://im.scores.example/"));
        assertTrue(AppHarness.served().contains("200 http://www.scores.example/home.php"));

        AppHarness.key(-5);
        AppHarness.waitFor("series", () -> AppHarness.current() instanceof PredictionCanvas2);
        AppHarness.waitFor("groups", () -> AppHarness.served().contains("pgroup2.php?eid=1"));

        AppHarness.key(-8);
        AppHarness.waitFor("home", () -> AppHarness.current() instanceof MatchListCanvas);
        // Two home.php requests split the log into three pieces, so this waits until the list has
        // been fetched again after going back.
        AppHarness.waitFor("list", () -> AppHarness.served().split("home.php").length > 2);
        AppHarness.tap(120, 105);
        AppHarness.waitFor("hall of fame", () -> AppHarness.current() instanceof HallOfFameCanvas);
        // The exact classes are compared, so a subclass screen would fail here.
        assertEquals(HallOfFameCanvas.class, AppHarness.current().getClass());
    }
}
