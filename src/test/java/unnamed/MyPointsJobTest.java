/*
 * Opens the user's profile from the footer, and FIRE shows the list of won predictions. It checks
 * that Down and Up move the highlighted card, then drags until the next page is requested.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyPointsJobTest {

    /** Job 15: the profile with its level image -> the WON list, Down and Up move the highlight, paged on with page_no=2. */
    @Test
    public void profileThenWonListWithPaging() throws Exception {
        AppHarness.startRegistered();
        AppHarness.tap(79, 290);
        AppHarness.waitFor("profile", () -> AppHarness.current() instanceof PredictionCanvas
                && AppHarness.served().contains("200 http://www.matchpicks.example/mypage.php?uid=1001"));
        Thread.sleep(1500);
        AppHarness.key(-5);
        AppHarness.waitFor("won list", () -> AppHarness.current() instanceof PredictionScreen
                && AppHarness.served().contains("200 http://www.scores.example/mypage_action.php?uid=1001&action=WON&per_page=10"));
        Thread.sleep(1000);
        AppHarness.key(-2);
        assertEquals(1, selectedCard());
        AppHarness.key(-1);
        assertEquals(0, selectedCard());
        // Drags at most twelve times and stops once the page-2 request is logged, so a list that
        // never pages fails in the wait below instead of looping.
        for (int i = 0; i < 12 && !AppHarness.served().contains("page_no=2"); i++) {
            AppHarness.drag(120, 100, 200);
            Thread.sleep(300);
        }
        AppHarness.waitFor("page 2", () -> AppHarness.served().contains("&action=WON&page_no=2&tot_records=10&per_page=10"));
        assertTrue(AppHarness.current() instanceof PredictionScreen);
    }

    /**
     * Reads the screen's selectedItem field by reflection; getDeclaredField looks only in
     * PredictionScreen itself, and getInt throws if the current screen is not one.
     */
    private static int selectedCard() throws ReflectiveOperationException {
        java.lang.reflect.Field field = PredictionScreen.class.getDeclaredField("selectedItem");
        field.setAccessible(true);
        return field.getInt(AppHarness.current());
    }
}
