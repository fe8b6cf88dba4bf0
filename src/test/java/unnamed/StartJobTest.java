package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartJobTest {

    @Test
    public void splashThenRegistrationForANewUser() throws Exception {
        AppHarness.start();
        AppHarness.waitFor("registration", () -> AppHarness.current() instanceof PredictionForm);
        assertTrue(AppHarness.current().getTitle().equals("Registration"));
    }
}
