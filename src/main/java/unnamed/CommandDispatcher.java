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

    CommandDispatcher(InputForm inputform, Command command1, InputForm form)
    {
        command = command1;
        target = form;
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
