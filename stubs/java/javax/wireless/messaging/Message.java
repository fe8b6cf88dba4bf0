/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no registry here serves: only the
 * members the app calls. It goes on the compile classpath and the emulator's -cp, never into the
 * MIDlet jar.
 */
package javax.wireless.messaging;

/**
 * Declares none of JSR-120's Message methods, such as getAddress.
 */
public interface Message {
}
