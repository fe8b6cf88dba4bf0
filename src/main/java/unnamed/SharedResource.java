/*
 * Keeps one instance per int index or per String key in a static Hashtable, created on first
 * request and reused afterwards. Each instance carries mutable drawing state: origin, image,
 * frame, z-order and a selected flag.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SharedResource {

	private int originX = 0;
	private int originY = 0;

	public int index = 0;

	private Image image = null;
	private int frame = 0;
	private int zOrder = 0;
	private boolean selected = false;
	/**
	 * Shared by both lookups; Integer and String keys never match each other, so getById(3) and
	 * getByName("3") return different objects. Entries are never removed.
	 */
	private static Hashtable cache = new Hashtable();

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final int getZOrder() {
		return zOrder;
	}

	public final void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	public final int getFrame() {
		return frame;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}

	public final Image getImage() {
		return image;
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Both constructors ignore their argument, so index stays 0 until setIndex is called.
	 */
	private SharedResource(int index) {
	}

	private SharedResource(String key) {
	}

	public final void setOriginX(int originX) {
		this.originX = originX;
	}

	public final void setOriginY(int originY) {
		this.originY = originY;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getOriginX() {
		return originX;
	}

	public final int getOriginY() {
		return originY;
	}

	public final int getIndex() {
		return index;
	}

	public static SharedResource getById(int index) {
		// A second getById with the same index returns the cached object, so changes made by one
		// caller are seen by every other.
		SharedResource sm = (SharedResource)cache.get(new Integer(index));
		if(sm == null) {
			sm = new SharedResource(index);
			cache.put(new Integer(index), sm);
		}
		return sm;
      
	}

	public static SharedResource getByName(String key){
		SharedResource sm = (SharedResource)cache.get(key);
		if(sm == null) {
			sm = new SharedResource(key);
			cache.put(key, sm);
		}
		return sm;
	}
}
