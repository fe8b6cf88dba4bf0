/*
 * Opens the Scores page and then the Schedule page from the home list, follows a match-status link
 * on each to the score table and back, and returns home between the two so that each pass starts
 * from the same screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoresJobTest {

    private static void openPageLinkAndBack(int column, String title) throws Exception {
        AppHarness.openSection(column, 1);
        AppHarness.waitFor(title, () -> AppHarness.current() instanceof MainScreen);
        MainScreen page = (MainScreen) AppHarness.current();
        assertEquals(title, page.title);
        // Waiting for loaded keeps key -5 from reaching the page before its content is in.
        AppHarness.waitFor("page", () -> page.loaded);
        AppHarness.key(-5);
        AppHarness.waitFor("score table", () -> AppHarness.current() instanceof ScoreCanvas
                && AppHarness.served().contains("200 http://www.scoreservice.example/match-status.php?format=ht&action=getmatchstatusinnings&matchid=M1"));
        Thread.sleep(1000);
        AppHarness.key(-8);
        AppHarness.waitFor("page again", () -> AppHarness.current() instanceof MainScreen
                && title.equals(((MainScreen) AppHarness.current()).title));
        // Going home through the menu means the next call's openSection starts from the home list.
        Navigator.openMenuCommand("homes");
        AppHarness.waitFor("home", () -> AppHarness.current() instanceof MatchListCanvas);
        Thread.sleep(1000);
    }

    /** Job 12: Scores and Schedule pages -> a match-status link -> the score table -> back to the page. */
    @Test
    public void scoresAndScheduleLinksOpenTheScoreTable() throws Exception {
        AppHarness.startRegistered();
        openPageLinkAndBack(0, "Scores");
        openPageLinkAndBack(1, "Schedule");
    }
}
