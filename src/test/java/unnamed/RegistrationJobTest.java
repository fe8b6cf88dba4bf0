/*
 * Drives the registration form from a fresh start through two rejected submissions and then a real
 * signup, checks what the store kept, and restarts from the splash to show that the form is
 * skipped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import com.jalvovik.mobile.j2me.main.Predict2Win;

public class RegistrationJobTest {

    /**
     * Job 2: an empty field or an e-mail ending in @ shows the form's error; then register.php gets the fields, the uid and
     * auth code are stored, and the next start skips registration.
     */
    @Test
    public void registersStoresCredentialsAndNextStartSkipsTheForm() throws Exception {
        AppHarness.start();
        AppHarness.waitFor("registration", () -> AppHarness.current() instanceof PredictionForm);
        PredictionForm form = (PredictionForm) AppHarness.current();
        AppHarness.fill(form, "Asha", "", "1234567890");
        form.submitSignup();
        AppHarness.waitFor("error", () -> AppHarness.current() instanceof Alert);
        assertEquals("Please enter details", ((Alert) AppHarness.current()).getString());
        // An empty request log shows that the blank field was caught on the phone, before any
        // register.php call.
        assertEquals("", AppHarness.requests());
        AppHarness.waitFor("form again", () -> AppHarness.current() == form);
        AppHarness.fill(form, "Asha", "asha.k@", "1234567890");
        form.submitSignup();
        AppHarness.waitFor("error", () -> AppHarness.current() instanceof Alert);
        assertEquals("Invalid Email Id", ((Alert) AppHarness.current()).getString());
        AppHarness.waitFor("form again", () -> AppHarness.current() == form);

        // The stub server's first signup answers uid 1001 (nextUid starts at 1000 and is raised
        // before use) and an auth code of "A" plus a hex hash of the e-mail.
        AppHarness.register();
        assertTrue(AppHarness.requests().contains(
                "register.php?action=signup&name=Asha&email=asha@mail.example&service=YOUR_SERVICE_ID&mobile=1234567890"));
        SettingsStore store = new SettingsStore();
        assertEquals("1001", store.get("uid"));
        assertTrue(store.get("authCode").startsWith("A"));
        store.close();

        SplashCanvas2 splash = new SplashCanvas2();
        Predict2Win.display.setCurrent(splash);
        AppHarness.waitFor("home list", () -> AppHarness.current() instanceof MatchListCanvas);
        // Splitting on the path counts its occurrences: one logged signup gives two pieces, so 2 -
        // 1 = 1, and the second start sent none.
        assertEquals(1, AppHarness.requests().split("register.php").length - 1);
    }
}
