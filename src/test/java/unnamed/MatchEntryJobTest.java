package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchEntryJobTest {

    /** Job 7: the match entry lists its games; FIRE opens the game's prediction groups. */
    @Test
    public void listsGamesAndOpensOne() throws Exception {
        AppHarness.startRegistered();
        // Two DOWNs reach the third home entry, the match.
        AppHarness.key(-2);
        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("games", () -> AppHarness.current() instanceof MatchesCanvas);
        Thread.sleep(1000);
        // LEFT focuses the menu with no icon chosen: FIRE then opens nothing, and UP returns to the list.
        AppHarness.key(-3);
        AppHarness.key(-5);
        AppHarness.key(-1);
        AppHarness.key(-5);
        AppHarness.waitFor("game", () -> AppHarness.current() instanceof PredictionCanvas2);
        // The match's first game is 101, and its groups come from pgroup2.php.
        AppHarness.waitFor("groups", () -> AppHarness.served().contains(
                "200 http://www.forecast-game.example/pgroup2.php?eid=101"));
        assertTrue(AppHarness.current() instanceof PredictionCanvas2);
        // a tap at the right edge of the right-hand card opens that group
        Thread.sleep(1000);
        // These are the same card and bar taps as in the hall-of-fame test. Here the card opens a
        // group's outcomes.
        AppHarness.tap(228, 100);
        AppHarness.waitFor("group", () -> AppHarness.current() instanceof PredictionResultScreen);
        // a tap near the left edge of the bar's third icon opens "my point"
        Thread.sleep(1000);
        AppHarness.tap(108, 290);
        AppHarness.waitFor("my points", () -> AppHarness.current() instanceof PredictionCanvas);
    }
}
