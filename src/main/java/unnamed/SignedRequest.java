package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Signs a request with the MD5 digest of its data; getKey gives the digest as 32 lower-case hex
 * digits. CLDC has no MessageDigest, so the digest is computed here on a MessageDigestState.
 */
public final class SignedRequest {

    /**
     * Rotation amounts, four per round: round i >> 4, slot i & 3. E.g. step 17 uses SHIFTS[5],
     * which is 9.
     */
    private static final int[] SHIFTS = {
        7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21
    };

    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // floor(|sin(i + 1)| * 2^32); the cast through long lets values above 2^31 - 1 wrap
            // into int instead of clamping.
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private MessageDigestState digest = new MessageDigestState();

    /**
     * Adds the bytes of data, in the given charset (null for the default), to the digest.
     */
    public final void sign(String data, String charset) throws UnsupportedEncodingException {
        // A null charset uses the platform default, so non-ASCII data can give a different digest
        // on another device.
        byte[] bytes = charset == null ? data.getBytes() : data.getBytes(charset);
        update(digest, bytes, bytes.length);
    }

    /**
     * Finishes the digest on a copy, so more data can still be signed afterwards.
     */
    public final String getKey() {
        MessageDigestState done = new MessageDigestState(digest);
        long bits = done.count << 3;
        int used = (int) (done.count & 63);
        // Pads to 56 bytes past a 64-byte boundary, then adds 8 length bytes. E.g. 10 bytes used
        // gives 54 padding bytes, and 60 used gives 68.
        byte[] padding = new byte[(used < 56 ? 56 : 120) - used + 8];
        padding[0] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            // The bit length goes in low byte first.
            padding[padding.length - 8 + i] = (byte) (bits >>> (8 * i));
        }
        update(done, padding, padding.length);
        StringBuffer key = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int b = (done.state[i >> 2] >>> (8 * (i & 3))) & 0xff;
            // Two hex digits per byte keep leading zeros, so the key is always 32 characters.
            key.append(Integer.toHexString(b >> 4)).append(Integer.toHexString(b & 15));
        }
        return key.toString();
    }

    private static void update(MessageDigestState md, byte[] bytes, int length) {
        for (int i = 0; i < length; i++) {
            int used = (int) (md.count & 63);
            md.buffer[used] = bytes[i];
            md.count++;
            if (used == 63) {
                transform(md);
            }
        }
    }

    private static void transform(MessageDigestState md) {
        int[] words = new int[16];
        for (int i = 0; i < 64; i++) {
            // Message words are read low byte first.
            words[i >> 2] |= (md.buffer[i] & 0xff) << (8 * (i & 3));
        }
        int a = md.state[0], b = md.state[1], c = md.state[2], d = md.state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int sum = a + f + SINES[i] + words[g];
            int shift = SHIFTS[((i >> 4) << 2) | (i & 3)];
            a = d;
            d = c;
            c = b;
            // Rotates the sum left by shift, then adds b.
            b = b + ((sum << shift) | (sum >>> (32 - shift)));
        }
        md.state[0] += a;
        md.state[1] += b;
        md.state[2] += c;
        md.state[3] += d;
    }
}
