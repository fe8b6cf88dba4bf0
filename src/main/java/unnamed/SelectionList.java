/*
 * Shows a choice list for a menu entry and writes the chosen index into target.selectedIndex.
 * Cancel returns without writing. Either way, the display goes back to the owner's edited page,
 * and target must be set before a choice is made.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class SelectionList extends List implements CommandListener {
  private Predict2Win owner;
  private Command cancelCommand;
  private Command doneCommand;
  MenuItem target;
  
  public SelectionList(final String title, final Predict2Win owner) {
   // IMPLICIT makes picking an element fire SELECT_COMMAND, which is handled the same as Done.
   super(title, List.IMPLICIT);
   cancelCommand = new Command("Cancel", Command.CANCEL, 1);
   doneCommand = new Command("Done", Command.OK, 1);
   
   this.owner = owner;
    setCommandListener(this);
    addCommand(this.cancelCommand);
    addCommand(this.doneCommand);
  }

  public final void commandAction(final Command c,
                                  final Displayable s) {
    // Both Cancel and Done go back to the page being edited. Only Done and the implicit
    // select write the chosen index into target.selectedIndex.
    if (c == cancelCommand) {
      Display.getDisplay(owner).setCurrent(owner.getEditedPage());
    } else if (c == doneCommand || c == SELECT_COMMAND) {
      // getSelectedIndex gives -1 when the list has no elements.
      target.selectedIndex = getSelectedIndex();
      Display.getDisplay(owner).setCurrent(owner.getEditedPage());
    }
  }
}
