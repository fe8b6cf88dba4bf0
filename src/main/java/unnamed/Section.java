/*
 * Holds a section's name, description, URL and image path, plus a list of CopyableItem entries
 * that is created on the first add. copy builds a new Section with the same strings and a new list
 * holding each item's own copy.
 */
package unnamed;

import java.util.Vector;

public final class Section
{
	private Vector items;
	private String name;
	private String description;
	private String url;
	private String imagePath;
	
	public final Section copy()
	{
		Section s = new Section();
		
		s.name = this.name;
		s.description = this.description;
		s.url = this.url;
		s.imagePath = this.imagePath;
		
		// An empty or missing item list leaves the copy's items null, as for a Section with
		// nothing added.
		if(items != null && items.size() > 0)
		{
			// copy the items
			CopyableItem item;
			
			s.items = new Vector();
			
			for(int i = 0; i < items.size(); i++)
			{
				item = (CopyableItem)items.elementAt(i);
				s.items.addElement(item.copy());
			}
		}
		
		return s;
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}
	
	public final void setDescription(String description)
	{
		this.description = description;
	}
	
	public final void setUrl(String url)
	{
		this.url = url;
	}
	
	public final void setImagePath(String path)
	{
		this.imagePath = path;
	}
	
	public final void addItem(CopyableItem item)
	{
		// Null items are ignored, so the list is created only on the first real item.
		if(item == null)
		{
			return;
		}
		
		if(items == null)
		{
			items = new Vector();
		}
		
		items.addElement(item);
	}
	
	/**
	 * Returns the live list, or null before any item is added.
	 */
	public final Vector getItems()
	{
		return items;
	}
}
