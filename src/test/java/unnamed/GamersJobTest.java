/*
 * Walks the five gamer levels in turn: each pass opens the level chooser through openSection,
 * steps Down to the level, opens its page, checks the title and the level request the page makes,
 * then goes back home for the next pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GamersJobTest {

    /** Job 16: the five gamer levels, each opening its level's page. */
    @Test
    public void eachLevelOpensItsPage() throws Exception {
        AppHarness.startRegistered();
        String[] titles = {"Rookies", "Warriors", "Knights", "Kings", "Gurus"};
        for (int level = 0; level < 5; level++) {
            AppHarness.openSection(2, 2);
            AppHarness.waitFor("levels", () -> AppHarness.current() instanceof LevelSelectCanvas);
            Thread.sleep(800);
            // The loop index sets how many Downs are pressed: for level 2 this is two Downs, which
            // should show the title "Knights" and a request ending in level=3.
            for (int i = 0; i < level; i++) {
                AppHarness.key(-2);
            }
            AppHarness.key(-5);
            AppHarness.waitFor("level page", () -> AppHarness.current() instanceof MainScreen);
            assertEquals(titles[level], ((MainScreen) AppHarness.current()).title);
            // The request counts levels from one, while the loop counts from zero.
            int shown = level + 1;
            AppHarness.waitFor("level " + shown, () -> AppHarness.served().contains(
                    "200 http://www.matchpicks.example/gamers-levels.php?format=ht&size=S&orientation=P&action=getgamersdetails&level=" + shown));
            AppHarness.key(-8);
            AppHarness.waitFor("home", () -> AppHarness.current() instanceof MatchListCanvas);
            Thread.sleep(800);
        }
    }
}
