/*
 * Stand-in for the third-party usage SDK that the MIDlet starts and closes. It accepts the calls
 * and does nothing. It goes on the emulator's -cp, never into the MIDlet jar.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class AppLauncher {

    public static void launch(MIDlet midlet, String key) {
    }

    public static void close() {
    }
}
