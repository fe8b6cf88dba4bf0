/*
 * Holds a section's title, subtitle, code and image address, together with an ordered list of
 * NewsData entries.
 */
package unnamed;

import java.util.Vector;

public final class Section2 {
	
	private String title;
	private String subtitle;
	private String code;
	private String imageUrl;
	
	/**
	 * Created by the first addEntry, so getEntries returns null for a section with no entries.
	 * Null entries are ignored and never stored.
	 */
	private Vector entries;
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}
	
	public final String getSubtitle() {
		return subtitle;
	}
	
	public final void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(final String code) {
		this.code = code;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public final void addEntry(final NewsData entry) {
		if(entry == null) {
			return;
		}
		if(entries == null) {
			entries = new Vector();
		}
		entries.addElement(entry);
	}
	
	public final Vector getEntries() {
		return entries;
	}
}
