/*
 * Stand-in for the phone's SMS service. MicroEmulator opens "sms://" URLs through this class;
 * send records the number and text as a line in <user.home>/sms.log and on stdout, where a run
 * can read them. Nothing is sent anywhere.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    private String number;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        number = name.substring("sms://".length());
        if (number.length() == 0) {
            throw new IOException("No recipient");
        }
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        String line = number + "\t" + ((Text) message).text;
        System.out.println("SMS " + line);
        FileWriter log = new FileWriter(System.getProperty("user.home") + "/sms.log", true);
        try {
            log.write(line + "\n");
        } finally {
            log.close();
        }
    }

    public void close() {
    }

    static final class Text implements TextMessage {
        String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
