package unnamed;

import javax.microedition.lcdui.Display;

import com.jalvovik.mobile.j2me.main.Predict2Win;

final class Predict2WinAccess {
    static Display display() {
        return Predict2Win.display;
    }
}
