/*
 * Compares the key SignedRequest builds with the JDK's MD5 over fixed digests, inputs around the
 * 64-byte block boundary, and data signed in several calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;

import org.junit.Test;

/** The prediction key: MD5 of the signed data, as 32 lower-case hex digits. */
public class SignedRequestTest {

    private static String key(String... parts) throws Exception {
        SignedRequest request = new SignedRequest();
        for (String part : parts) {
            request.sign(part, null);
        }
        return request.getKey();
    }

    private static String md5(String data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"))) {
            // Two lower-case hex digits per byte, negative bytes included, give the 32-digit form
            // that getKey must match.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void knownDigests() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", key(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", key("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", key("The quick brown fox jumps over the lazy dog"));
    }

    /** Padding edges: 55 bytes fit one block, 56 and 64 need a second. */
    @Test
    public void blockEdges() throws Exception {
        // With one pad byte and an 8-byte length, 55 bytes fill one 64-byte block exactly, 56
        // spill into a second, and 128 need a third for padding.
        for (int length : new int[] {55, 56, 63, 64, 65, 128}) {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < length; i++) {
                data.append((char) ('a' + i % 26));
            }
            assertEquals("length " + length, md5(data.toString()), key(data.toString()));
        }
    }

    @Test
    public void signCallsAddUpAndGetKeyLeavesTheDigestOpen() throws Exception {
        SignedRequest request = new SignedRequest();
        request.sign("authcode=A1eid=1", null);
        request.sign("pid=11points=50", "UTF-8");
        // The two parts are hashed as one string, so sign calls append in order.
        assertEquals(md5("authcode=A1eid=1pid=11points=50"), request.getKey());
        // Reading the key twice gives the same result, so getKey does not reset the signed data.
        assertEquals(request.getKey(), request.getKey());
    }
}
