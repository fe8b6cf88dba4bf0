/*
 * Plain holder of one menu entry's state: owning menu, position, name, value, options and
 * selection flags.
 */
package unnamed;

import java.util.Vector;

public final class MenuItem {
	
	public int selectedIndex;
	public int index;
	public String name;
	public boolean selected = false;
	
	public Menu menu;
	
	public String value;
	
	public Vector options;
	
	public MenuItem(Menu menu, int index) {
		this.menu = menu;
		this.index = index;
	}
	
}
