/*
 * Holds a title, subtitle, image path and link, plus an optional list of news items.
 */
package unnamed;

import java.util.Vector;

public final class ListNode
{

    private String title;
    private String subtitle;
    private String imagePath;
    private String link;
    private Vector items;

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final String getSubtitle()
    {
        return subtitle;
    }

    public final void setSubtitle(String s)
    {
        subtitle = s;
    }

    public final String getImagePath()
    {
        return imagePath;
    }

    public final void setImagePath(String s)
    {
        imagePath = s;
    }

    public final String getLink()
    {
        return link;
    }

    public final void setLink(String s)
    {
        link = s;
    }

    /**
     * Null items are ignored, and the vector is created only on the first real add, so a node with
     * nothing added keeps items null.
     */
    public final void addItem(NewsItem newsitem)
    {
        if(newsitem == null)
        {
            return;
        }
        if(items == null)
        {
            items = new Vector();
        }
        items.addElement(newsitem);
    }

    /**
     * Returns the live vector, or null when nothing has been added, so callers must check for
     * null.
     */
    public final Vector getItems()
    {
        return items;
    }
}
