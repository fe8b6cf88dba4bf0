/*
 * Backdates the last update check and restarts from the splash, then expects the update form, a
 * platform request for the download on Yes, and the home list on No.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jalvovik.mobile.j2me.main.Predict2Win;

public class UpdateCheckJobTest {

    /** Job 3: a week after the last check, update_LG.xml offers the new version; Yes asks the phone to fetch it, No goes home. */
    @Test
    public void weeklyCheckOffersTheUpdate() throws Exception {
        AppHarness.startRegistered();
        SettingsStore store = new SettingsStore();
        store.put("version", "1.0");
        // 8L * 24 * 3600 * 1000 is 691,200,000 ms, or eight days, one more than a week.
        store.replace("checktime", String.valueOf(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        store.close();

        Predict2Win.display.setCurrent(new SplashCanvas2());
        AppHarness.waitFor("update form", () -> "Update Available".equals(AppHarness.current().getTitle()));
        AppHarness.pressItem("Yes");
        AppHarness.waitFor("platform request", () -> !AppHarness.platformRequests.isEmpty());
        assertEquals("http://www.matchapp.example/download.jad", AppHarness.platformRequests.get(0));

        AppHarness.pressItem("No");
        AppHarness.waitFor("home list", () -> AppHarness.current() instanceof MatchListCanvas);
        // The app's URL has a doubled slash; the stub server collapses it when picking a file but
        // prints the URI as it was requested.
        assertTrue(AppHarness.served().contains("200 http://www.matchapp.example//update_LG.xml"));
    }
}
