package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartJobTest {

    /** Job 1: splash, the startup check, then Registration for a new user; pause/resume keeps the screen. */
    @Test
    public void splashThenCheckThenRegistrationAndResumeKeepsTheScreen() throws Exception {
        long started = System.currentTimeMillis();
        AppHarness.start();
        AppHarness.waitFor("registration", () -> AppHarness.current() instanceof PredictionForm);
        // 4500 ms leaves half a second of slack under the splash's roughly 5 s.
        assertTrue("the splash stays about 5 s", System.currentTimeMillis() - started >= 4500);
        assertEquals("Registration", AppHarness.current().getTitle());
        assertTrue(AppHarness.served().contains("200 http://www.google.com"));

        Displayable shown = AppHarness.current();
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        AppHarness.settle();
        assertSame(shown, AppHarness.current());
        MIDletBridge.getMIDletAccess().destroyApp(true);
    }
}
