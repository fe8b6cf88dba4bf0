/*
 * Checks which of the store's writes survive a reopen: within one instance get sees the latest
 * put, but after reopening uid is still 7, while replace changes the kept value and adds a key
 * that was missing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The RecordStore-backed settings that keep the user's credentials and check times. */
public class SettingsStoreTest {

    @Test
    public void valuesLastPutKeepsTheRecordAndReplaceRewritesIt() throws Exception {
        AppHarness.start();
        SettingsStore store = new SettingsStore();
        assertNull(store.get("uid"));
        store.put("uid", "7");
        // The value holds a '|' and must come back unchanged after each reopen and replace.
        store.put("url", "http://x.example/a|b");
        store.put("uid", "8");
        assertEquals("8", store.get("uid"));
        store.close();

        SettingsStore reopened = new SettingsStore();
        assertEquals("7", reopened.get("uid"));
        assertEquals("http://x.example/a|b", reopened.get("url"));
        reopened.replace("uid", "9");
        reopened.close();
        SettingsStore again = new SettingsStore();
        assertEquals("9", again.get("uid"));
        assertEquals("http://x.example/a|b", again.get("url"));
        // "checktime" was never put, so replace must add it and leave uid and url as they were.
        again.replace("checktime", "5");
        again.close();
        SettingsStore last = new SettingsStore();
        assertEquals("5", last.get("checktime"));
        assertEquals("9", last.get("uid"));
        assertEquals("http://x.example/a|b", last.get("url"));
        last.close();
    }
}
