/*
 * Makes a prediction from the home list through series, group and outcome, then submits the points
 * form three times: below the range, empty, and valid. The valid request must carry the user's
 * stored id and auth code and a 32-digit hex key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PredictionJobTest {

    /**
     * Waits for the form before filling it, so a call made after an alert starts only once the
     * form is back; releasing the pointer on item 2, the button, submits.
     */
    private static void submit(Form form, String points) throws Exception {
        AppHarness.waitFor("form", () -> AppHarness.current() == form);
        AppHarness.fill(form, points);
        ((ButtonItem) form.get(2)).pointerReleased(1, 1);
        AppHarness.waitFor("answer", () -> AppHarness.current() instanceof Alert);
    }

    /** Job 5: series -> groups -> outcomes -> "Make prediction" -> prediction_add.php with the MD5 key. */
    @Test
    public void predictsWithPointsInRange() throws Exception {
        AppHarness.startRegistered();
        AppHarness.key(-5);
        AppHarness.waitFor("groups", () -> AppHarness.current() instanceof PredictionCanvas2
                && AppHarness.served().contains("pgroup2.php?eid=1"));
        Thread.sleep(1000);
        // LEFT focuses the menu with no icon chosen: FIRE then opens nothing, and UP returns to the list.
        AppHarness.key(-3);
        AppHarness.key(-5);
        AppHarness.key(-1);
        AppHarness.key(-5);
        AppHarness.waitFor("outcomes", () -> AppHarness.current() instanceof PredictionResultScreen);
        Thread.sleep(500);
        // The outcomes screen takes the same LEFT, FIRE, UP, FIRE sequence, which here opens the
        // prediction form.
        AppHarness.key(-3);
        AppHarness.key(-5);
        AppHarness.key(-1);
        AppHarness.key(-5);
        AppHarness.waitFor("form", () -> "Make prediction".equals(AppHarness.current().getTitle()));
        Form form = (Form) AppHarness.current();
        Thread.sleep(1000);

        submit(form, "5");
        assertTrue(((Alert) AppHarness.current()).getString().startsWith("Points should be between"));
        submit(form, "");
        assertEquals("Please insert points", ((Alert) AppHarness.current()).getString());
        submit(form, "50");
        AppHarness.waitFor("success", () -> "Prediction successfully recorded".equals(((Alert) AppHarness.current()).getString()));
        String sent = AppHarness.requests();
        SettingsStore store = new SettingsStore();
        // (?s) lets .* span the many lines of the request log, and the trailing newline requires
        // the prediction request to be the last one sent.
        assertTrue(sent, sent.matches("(?s).*prediction_add\\.php\\?eid=1&pid=11&points=50&userid=" + store.get("uid")
                + "&authcode=" + store.get("authCode") + "&key=[0-9a-f]{32}\n"));
        store.close();
        // Dismissing the success alert must return to the outcomes screen.
        AppHarness.display().commandAction(Alert.DISMISS_COMMAND, AppHarness.current());
        AppHarness.waitFor("outcomes again", () -> AppHarness.current() instanceof PredictionResultScreen);
    }
}
