package unnamed;

import java.util.Vector;

public final class MenuItem {
	
	public int depth;
	public int index;
	public String title;
	public boolean selected = false;
	
	public Menu menu;
	
	public String url;
	
	public Vector children;
	
	/**
	 * Keeps its owning menu and its position in it; other fields are set directly.
	 */
	public MenuItem(Menu p, int t) {
		menu = p;
		index = t;
	}
	
}
