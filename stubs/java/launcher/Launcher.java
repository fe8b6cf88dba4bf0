/*
 * Stands in for a phone's select key on a Form's buttons, which MicroEmulator 2.0.4 never focuses
 * (StringItems and CustomItems). stubs/start.sh runs it in place of org.microemu.app.Main, which it
 * starts with the same arguments. Each line typed in the terminal that equals the text of a button
 * on the current Form presses that button as the select key does: a StringItem's
 * ItemCommandListener gets the item's default command. A CustomItem is released by the pointer at
 * its centre: MicroEmulator's CustomItem.getGameAction answers 0 for every key, so FIRE would not
 * reach it.
 * An Alert that a press shows is shown again once a screen queued before it has covered it, so the
 * last call's screen stays as on a phone, where MicroEmulator shows an Alert at once but queues
 * other screens.
 * It goes on the emulator's -cp, never into the MIDlet jar.
 */
package launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;

public final class Launcher {

    public static void main(String[] args) throws Exception {
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                try {
                    System.out.println(press(in.nextLine().trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        org.microemu.app.Main.main(args);
    }

    /** Presses the button of the current Form that shows the text; says what it did. */
    private static String press(String text) throws ReflectiveOperationException {
        Displayable current = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        if (!(current instanceof Form)) {
            return "the current screen is no Form: " + current;
        }
        Form form = (Form) current;
        StringBuilder buttons = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            String label = buttonText(item);
            if (label == null) {
                continue;
            }
            if (label.equals(text)) {
                Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> select(item));
                return "pressed " + label;
            }
            buttons.append(buttons.length() == 0 ? "" : ", ").append(label);
        }
        return "no button \"" + text + "\" on " + form.getTitle() + "; its buttons: " + buttons;
    }

    /** The text a button shows: a StringItem's with a default command, a CustomItem's label. */
    private static String buttonText(Item item) throws ReflectiveOperationException {
        if (item instanceof StringItem && field(Item.class, "defaultCommand").get(item) != null) {
            return ((StringItem) item).getText().trim();
        }
        if (item instanceof CustomItem) {
            return (String) field(item.getClass(), "label").get(item);
        }
        return null;
    }

    private static void select(Item item) {
        try {
            if (item instanceof StringItem) {
                ItemCommandListener listener = (ItemCommandListener) field(Item.class, "commandListener").get(item);
                listener.commandAction((Command) field(Item.class, "defaultCommand").get(item), item);
                Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
                if (display.getCurrent() instanceof Alert) {
                    Alert alert = (Alert) display.getCurrent();
                    Displayable next = (Displayable) field(Alert.class, "nextDisplayable").get(null);
                    display.callSerially(() -> {
                        if (display.getCurrent() != alert) {
                            display.setCurrent(alert, next);
                        }
                    });
                }
            } else {
                Method pointerReleased = CustomItem.class.getDeclaredMethod("pointerReleased", int.class, int.class);
                pointerReleased.setAccessible(true);
                pointerReleased.invoke(item, item.getPreferredWidth() / 2, item.getPreferredHeight() / 2);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
