/*
 * Opens an SMS connection to sender.phoneNumber, sends the message as one text message and closes
 * the connection. The connection and the resulting alert are stored on the sender through
 * SmsSender's static accessors. Whether the send succeeds or fails, a 3-second alert reports the
 * outcome.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message to the sender's number, then shows whether it went.
 */
final class SmsSendTask implements Runnable {

    private SmsSender sender;
    private String message;

    SmsSendTask(SmsSender sender, String message) {
        this.sender = sender;
        this.message = message;
    }

    public final void run() {
        try {
            // The connection is stored on the sender first, then read back from it for sending.
            SmsSender.setConnection(sender,
                    (MessageConnection) Connector.open("sms://" + sender.phoneNumber));
            MessageConnection connection = SmsSender.getConnection(sender);
            TextMessage text = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            text.setPayloadText(message);
            connection.send(text);
            connection.close();
            SmsSender.setAlert(sender, new Alert("Info", "Message sent", null, AlertType.INFO));
        } catch (Exception e) {
            e.printStackTrace();
            SmsSender.setAlert(sender, new Alert("Error", "Message not sent", null, AlertType.ERROR));
        }
        // The alert shows for 3000 ms; because no next screen is named, the display then returns
        // to the screen that was shown before it.
        SmsSender.getAlert(sender).setTimeout(3000);
        Predict2Win.display.setCurrent(SmsSender.getAlert(sender));
    }
}
