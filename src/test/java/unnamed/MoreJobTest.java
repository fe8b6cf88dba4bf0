/*
 * Opens each cell of the 3x3 section grid and checks the screen it brings up, returning home
 * between cells. It then checks key navigation in the grid, and that the footer reaches the grid
 * from the news screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoreJobTest {

    /**
     * Indexed [row][col], while openSection takes (col, row); cell (0, 0) is the home list itself.
     */
    private static final Class<?>[][] SECTIONS = {
        {MatchListCanvas.class, TeamsCanvas.class, PrizeCanvas.class},
        {MainScreen.class, MainScreen.class, ScoreCanvas.class},
        {NewsCanvas.class, PredictionCanvas.class, LevelSelectCanvas.class},
    };

    /**
     * Taps the footer icon that opens the grid and waits for the grid screen.
     */
    private static void openMore() throws Exception {
        AppHarness.tap(183, 290);
        AppHarness.waitFor("more", () -> AppHarness.current() instanceof HomeGridCanvas);
        Thread.sleep(300);
    }

    /** Job 8: the 3x3 grid opens each of its nine sections by tap, and by keys; footers reach the tabs. */
    @Test
    public void gridOpensEverySectionAndFootersReachTheTabs() throws Exception {
        AppHarness.startRegistered();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                AppHarness.openSection(col, row);
                Class<?> expected = SECTIONS[row][col];
                AppHarness.waitFor(expected.getSimpleName(), () -> expected.isInstance(AppHarness.current()));
                Thread.sleep(800);
                // The home cell needs no way back, so only the other eight cells use the menu to
                // return.
                if (!(AppHarness.current() instanceof MatchListCanvas)) {
                    Navigator.openMenuCommand("homes");
                    AppHarness.waitFor("home", () -> AppHarness.current() instanceof MatchListCanvas);
                    Thread.sleep(800);
                }
            }
        }
        openMore();
        // From the grid, RIGHT then DOWN then FIRE must land on a MainScreen, one of the two such
        // cells in the middle row.
        AppHarness.key(-4);
        AppHarness.key(-2);
        AppHarness.key(-5);
        AppHarness.waitFor("schedule", () -> AppHarness.current() instanceof MainScreen);
        assertEquals(MainScreen.class, AppHarness.current().getClass());

        Navigator.openMenuCommand("news");
        AppHarness.waitFor("news", () -> AppHarness.current() instanceof NewsCanvas);
        Thread.sleep(800);
        // The footer tap that works from home must also reach the grid from the news screen.
        AppHarness.tap(183, 290);
        AppHarness.waitFor("more from the news footer", () -> AppHarness.current() instanceof HomeGridCanvas);
        // a drag over the grid leaves no cell highlighted: FIRE opens nothing, RIGHT highlights again
        Thread.sleep(800);
        AppHarness.drag(55, 95, 130);
        AppHarness.key(-5);
        AppHarness.key(-4);
        AppHarness.key(-4);
        AppHarness.key(-5);
        AppHarness.waitFor("home", () -> AppHarness.current() instanceof MatchListCanvas);
    }
}
