package unnamed;

import java.util.Vector;

/**
 * A form of a page: where it is sent and the controls (MenuItems) whose values go with it.
 */
public final class Menu {

	/**
	 * May be null; MainScreen then sends the form to the page's own url.
	 */
	public String action;

	public Vector items = new Vector();

	public Menu(String action) {
		this.action = action;
	}
}
