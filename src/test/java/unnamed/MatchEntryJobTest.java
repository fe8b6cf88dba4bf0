package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchEntryJobTest {

    /** Job 7: the match entry lists its games; FIRE opens the game's prediction groups. */
    @Test
    public void listsGamesAndOpensOne() throws Exception {
        AppHarness.startRegistered();
        AppHarness.key(-2);
        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("games", () -> AppHarness.current() instanceof MatchesCanvas);
        Thread.sleep(1000);
        AppHarness.key(-5);
        AppHarness.waitFor("game", () -> AppHarness.current() instanceof PredictionCanvas2);
        AppHarness.waitFor("groups", () -> AppHarness.served().contains(
                "200 http://www.forecast-game.example/pgroup2.php?eid=101"));
        assertTrue(AppHarness.current() instanceof PredictionCanvas2);
    }
}
