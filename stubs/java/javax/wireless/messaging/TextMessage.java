/*
 * Stand-in for the JSR-120 Wireless Messaging API (see Message): a message with a text body.
 */
package javax.wireless.messaging;

/**
 * Has no getPayloadText, which JSR-120 declares.
 */
public interface TextMessage extends Message {

    void setPayloadText(String text);
}
