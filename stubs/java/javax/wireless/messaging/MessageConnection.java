/*
 * Stand-in for the JSR-120 Wireless Messaging API (see Message): a connection that makes and
 * sends messages.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Lacks JSR-120's receive, setMessageListener and two-argument newMessage.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
