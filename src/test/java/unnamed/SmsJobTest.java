/*
 * Opens the score table from the Scores page, reaches its Text Message form by keys, sends the
 * score to a number and checks the SMS stub's log, then sends with no number and expects an error
 * alert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SmsJobTest {

    private static Form openShareForm() throws Exception {
        AppHarness.openSection(0, 1);
        AppHarness.waitFor("scores", () -> AppHarness.current() instanceof MainScreen
                && ((MainScreen) AppHarness.current()).loaded);
        AppHarness.key(-5);
        AppHarness.waitFor("score table", () -> AppHarness.current() instanceof ScoreCanvas);
        Thread.sleep(1000);
        AppHarness.key(-4);
        AppHarness.key(-4);
        AppHarness.key(-5);
        AppHarness.waitFor("text message", () -> "Text Message".equals(AppHarness.current().getTitle()));
        return (Form) AppHarness.current();
    }

    /** Job 13: "sms" on a score table -> the text from sendscore.php -> To -> Send; no number fails. */
    @Test
    public void sharesTheScoreBySms() throws Exception {
        AppHarness.startRegistered();
        Form form = openShareForm();
        AppHarness.fill(form, "5551234");
        AppHarness.command("Send");
        AppHarness.waitFor("sent", () -> AppHarness.current() instanceof Alert);
        assertEquals("Info", AppHarness.current().getTitle());
        // The SMS stub appends each send to sms.log under its user.home as the number, a tab and
        // the text, and this run reads that file from the harness's run folder.
        assertTrue(AppHarness.read(new java.io.File(AppHarness.run, "sms.log"))
                .startsWith("5551234\tIND 245/3 (42.1) v AUS: Kohli 82*"));

        AppHarness.waitFor("form", () -> AppHarness.current() == form);
        AppHarness.fill(form, "");
        AppHarness.command("Send");
        AppHarness.waitFor("failed", () -> AppHarness.current() instanceof Alert);
        assertEquals("Error", AppHarness.current().getTitle());
    }
}
