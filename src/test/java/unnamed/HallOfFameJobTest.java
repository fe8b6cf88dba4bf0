package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HallOfFameJobTest {

    /** Job 6: the hall-of-fame entry lists GetHallFame.php; FIRE opens one entry's list; back returns. */
    @Test
    public void listsEntriesOpensOneAndGoesBack() throws Exception {
        AppHarness.startRegistered();
        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("hall of fame", () -> AppHarness.current() instanceof HallOfFameCanvas
                && AppHarness.served().contains("200 http://www.sportsgame.example/GetHallFame.php"));
        Thread.sleep(500);
        AppHarness.key(-5);
        AppHarness.waitFor("entry", () -> AppHarness.current() instanceof HallOfFameCanvas2);
        AppHarness.waitFor("entry list", () -> AppHarness.served().contains(
                "200 http://www.forecastgame.example/GetHallFame.php?level=1"));
        AppHarness.key(-8);
        AppHarness.waitFor("back", () -> AppHarness.current() instanceof HallOfFameCanvas);
        assertTrue(AppHarness.current() instanceof HallOfFameCanvas);
    }
}
