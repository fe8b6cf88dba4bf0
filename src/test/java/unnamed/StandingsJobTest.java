/*
 * Taps a relative match link in the standings table and expects it to resolve against the
 * standings host and open a new score table for match M1.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StandingsJobTest {

    /** Job 14: the standings table; its relative link opens that match's score page. */
    @Test
    public void standingsLinkOpensTheScorePage() throws Exception {
        AppHarness.startRegistered();
        AppHarness.openSection(2, 1);
        AppHarness.waitFor("standings", () -> AppHarness.current() instanceof ScoreCanvas
                && AppHarness.served().contains("200 http://www.matchpicks.example/standings.php?"));
        Thread.sleep(1500);
        ScoreCanvas standings = (ScoreCanvas) AppHarness.current();
        // The point (20, 52) lies on the row whose link points at match M1.
        AppHarness.tap(20, 52);
        // Checking current() != standings makes sure that a new screen appeared, not the same
        // table redrawn.
        AppHarness.waitFor("score page", () -> AppHarness.current() != standings && AppHarness.served().contains(
                "200 http://www.matchpicks.example/match-status.php?action=getmatchstatusinnings&matchid=M1"));
        assertTrue(AppHarness.current() instanceof ScoreCanvas);
    }
}
