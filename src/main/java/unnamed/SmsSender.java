/*
 * Keeps a destination phone number and sends each message on a new thread through SmsSendTask,
 * which reads and writes this sender's connection and alert through the static accessors below.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.wireless.messaging.MessageConnection;

public final class SmsSender{
    
    /**
     * Replaced by the constructor argument, so this initial value holds only until construction
     * ends.
     */
    public String phoneNumber = "+910000000000";
    private MessageConnection connection;
    private Alert alert;
    
    public SmsSender(String phone) {
        this.phoneNumber = phone;
    }

    
    public final void sendSms(final String message) {
        new Thread(new SmsSendTask(this, message)).start();
    }

    // accessors used by SmsSendTask
    static MessageConnection getConnection(SmsSender sender) {
        return sender.connection;
    }

    static void setConnection(SmsSender sender, MessageConnection connection) {
        sender.connection = connection;
    }

    static void setAlert(SmsSender sender, Alert alert) {
        sender.alert = alert;
    }

    static Alert getAlert(SmsSender sender) {
        return sender.alert;
    }
    
}
