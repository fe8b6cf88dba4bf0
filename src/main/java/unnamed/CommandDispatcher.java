/*
 * Bridges item state changes to a form's command handling. Each change queues this object on the
 * event thread of the display belonging to the target's owner, which then calls the target form's
 * commandAction with the stored command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class CommandDispatcher
    implements Runnable, ItemStateListener
{

    private InputForm target;
    private Command command;

    CommandDispatcher(InputForm source, Command command, InputForm target)
    {
        this.command = command;
        this.target = target;
    }

    public final void run()
    {
        target.commandAction(command, target);
    }

    public final void itemStateChanged(Item item)
    {
        Display.getDisplay(target.owner).callSerially(this);
    }
}
