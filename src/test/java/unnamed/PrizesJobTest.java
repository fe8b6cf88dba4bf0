package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrizesJobTest {

    /** Job 11: prizes list -> a prize's page -> back to the list. */
    @Test
    public void listOpensPrizePageAndBack() throws Exception {
        AppHarness.startRegistered();
        // Column 2, row 0 of the grid opens prizes.
        AppHarness.openSection(2, 0);
        AppHarness.waitFor("prizes", () -> AppHarness.current() instanceof PrizeCanvas
                && AppHarness.served().contains("200 http://www.prizeapp.example/prize.php?action=getprizelist&client=NOKIA"));
        Thread.sleep(1000);
        // LEFT focuses the menu with no icon chosen: FIRE then opens nothing, and UP returns to the list.
        AppHarness.key(-3);
        AppHarness.key(-5);
        AppHarness.key(-1);
        AppHarness.key(-5);
        AppHarness.waitFor("prize page", () -> AppHarness.current() instanceof MainScreen
                && AppHarness.served().contains("&action=getprizelist&prizeid=P1"));
        assertEquals("Cricket Bat", ((MainScreen) AppHarness.current()).title);
        // The back key returns to the prize list.
        AppHarness.key(-8);
        AppHarness.waitFor("list", () -> AppHarness.current() instanceof PrizeCanvas);
    }
}
