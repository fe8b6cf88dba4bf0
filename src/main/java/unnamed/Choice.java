/*
 * Holds one selectable option as four strings: name, value, label and an optional detail that
 * stays null until set. copy returns a new Choice with the same four references, which is enough
 * because strings are immutable.
 */
package unnamed;

public final class Choice {

	private String name;
	private String value;
	private String label;
	private String detail = null;
	

	public final void setName(final String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
	
	public final void setValue(final String value) {
		this.value = value;
	}
	public final String getValue() {
		return value;
	}
	
	public final void setDetail(final String detail) {
		this.detail = detail;
	}

	public final String getDetail() {
		return detail;
	}

	public final Choice copy() {
		Choice choice = new Choice();
		choice.name = name;
		choice.value = value;
		choice.label = label;
		choice.detail = detail;
		return choice;
	}
}
