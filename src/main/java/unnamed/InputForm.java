/*
 * Shows a one-field text form for editing a menu entry's value. Done copies the typed text into
 * target.value, and Cancel leaves target untouched. Both commands then return the display to the
 * owner's edited page.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InputForm extends Form implements CommandListener {
  Predict2Win owner;
  private Command cancelCommand;
  private Command doneCommand;
  TextField inputField;
  MenuItem target;
  
  public InputForm(final String title, final Predict2Win owner) {
   super(title);
   cancelCommand = new Command("Cancel", Command.CANCEL, 1);
   doneCommand = new Command("Done", Command.OK, 1);
   
   this.owner = owner;
    setCommandListener(this);
    // Item changes go through a CommandDispatcher built with the Done command and this form as the
    // command listener.
    setItemStateListener(new CommandDispatcher(this, doneCommand, this));
    addCommand(cancelCommand);
    addCommand(doneCommand);
    
    // Empty label, empty start text, at most 25 characters, and any character allowed.
    inputField = new TextField("", "", 25, TextField.ANY);
    append(inputField);
  }

  public final void commandAction(final Command c,
                                  final Displayable s) {
    if (c == cancelCommand) {
      // Cancel never touches target, so the entry keeps its previous value.
      Display.getDisplay(owner).setCurrent(owner.getEditedPage());
    } else if (c == doneCommand) {
	    	// The typed text is stored unchanged as the target's value, and target must already be
	    	// set. An empty field stores an empty string.
	    	target.value = inputField.getString();
	    	Display.getDisplay(owner).setCurrent(
		      owner.getEditedPage());
    }
  }
}
