package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HallOfFameJobTest {

    /** Job 6: the hall-of-fame entry lists GetHallFame.php; FIRE opens one entry's list; back returns. */
    @Test
    public void listsEntriesOpensOneAndGoesBack() throws Exception {
        AppHarness.startRegistered();
        // DOWN then FIRE opens the second home entry, the hall of fame.
        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("hall of fame", () -> AppHarness.current() instanceof HallOfFameCanvas
                && AppHarness.served().contains("200 http://www.sportsgame.example/GetHallFame.php"));
        Thread.sleep(500);
        // LEFT focuses the menu with no icon chosen: FIRE then opens nothing, and UP returns to the list.
        AppHarness.key(-3);
        AppHarness.key(-5);
        AppHarness.key(-1);
        AppHarness.key(-5);
        AppHarness.waitFor("entry", () -> AppHarness.current() instanceof HallOfFameCanvas2);
        // The entry's list comes from a different host than the index. The first entry is opened,
        // so its request carries level=1.
        AppHarness.waitFor("entry list", () -> AppHarness.served().contains(
                "200 http://www.forecastgame.example/GetHallFame.php?level=1"));
        AppHarness.key(-8);
        AppHarness.waitFor("back", () -> AppHarness.current() instanceof HallOfFameCanvas);
        assertTrue(AppHarness.current() instanceof HallOfFameCanvas);
        // a tap at the right edge of the right-hand card opens that entry
        Thread.sleep(1000);
        // The right-hand card is the second entry, so its request carries level=2.
        AppHarness.tap(228, 100);
        AppHarness.waitFor("second entry", () -> AppHarness.served().contains(
                "200 http://www.forecastgame.example/GetHallFame.php?level=2"));
        // a tap near the left edge of the bar's third icon opens "my point"
        Thread.sleep(1000);
        // All bar taps use y=290. Here x=108 lands on the third icon, as x=154 does in the news
        // test.
        AppHarness.tap(108, 290);
        AppHarness.waitFor("my points", () -> AppHarness.current() instanceof PredictionCanvas);
    }
}
