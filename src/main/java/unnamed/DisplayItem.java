/*
 * Describes one positioned element of a laid-out line, such as a label, icon or control, and
 * recycles instances through a static free list. obtain takes an item from the list or allocates
 * one, then resets every field before applying x, font and line. release pushes an item back
 * without clearing it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class DisplayItem {

// direct access fields
public int state = 0;
public String label;
public Font font = Font.getDefaultFont();
public int align = 0;
public int maxWidth = -1;
public Image icon;
public MenuItem control;
public ObjectPool line;
public String altText = null;
public int padLeft = 0;
public int padRight = 0;
public int padTop = 0;
public int padBottom = 0;

// position and dimension
public int x = 0;
public int y = 0;
public int width = 0;
public String hint = null;

// a single linked list grouping free slots
private DisplayItem nextFree;
/**
 * Head of the free list, null when empty, in which case takeFromPool allocates a new item; both
 * pool methods synchronize on the class so concurrent calls do not take the same head.
 */
private static DisplayItem pool = null;

//-----------------------------------------------------------------------

private DisplayItem() { }

//-----------------------------------------------------------------------

// only x, font and line are taken from the arguments; align, maxWidth and width are reset to their defaults
public static DisplayItem obtain(int x, int align, int maxWidth, int width, Font font, ObjectPool line) {
    
    DisplayItem newItem = takeFromPool();
    
    newItem.state = 0;
    newItem.icon = null;
    newItem.line = null;
    newItem.label = null;
    newItem.x = 0;
    newItem.y = 0;
    newItem.width = 0;
    newItem.font = Font.getDefaultFont();
    newItem.align = 0;
    newItem.maxWidth = -1;
    newItem.hint = null;
    newItem.control = null;
    newItem.altText = null;
    newItem.padLeft = 0;
    newItem.padRight = 0;
    newItem.padTop = 0;
    newItem.padBottom = 0;
    
    // set passed fields
    newItem.font = font;
    newItem.x = x;
    newItem.line = line;
    newItem.y = 0;
    newItem.width = 0;
    
    return newItem;
}

//-----------------------------------------------------------------------

private static synchronized DisplayItem takeFromPool() {
    DisplayItem newItem;
    if( pool != null ) {
        newItem = pool;
        pool = newItem.nextFree;
    }
    else {
        newItem = new DisplayItem();    
    }
    return newItem;
}

//-----------------------------------------------------------------------

public static synchronized void release( DisplayItem item ) {
    // An item must be released only once and not used afterwards, since a second release would
    // link it into the list again and hand it to two callers.
    item.nextFree = pool;
    pool = item;
}

} // DisplayItem
