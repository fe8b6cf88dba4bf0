/*
 * Stores the descriptive strings of one fixture, which can only be set here, and an ordered list
 * of Choice options. copy duplicates the fixture and each of its choices, so the copy's option
 * list can change without touching the original.
 */
package unnamed;

import java.util.Vector;

public final class Fixture{
	
	private String title;
	private String subtitle;
	private String venue;
	private String date;
	private String status;
	private String result;
	private String round;
	private String group;
	private String code;
	
	/**
	 * Created lazily by addChoice, so it stays null on a fixture that never got a choice, and
	 * getChoices then returns null.
	 */
	private Vector choices;	
	
	public final void setTitle(final String title) {
		this.title = title;
	}
	
	public final void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}
	
	public final void setVenue(final String venue) {
		this.venue = venue;
	}
	
	public final void setDate(final String date) {
		this.date = date;
	}
	
	public final void setStatus(final String status) {
		this.status = status;
	}
	
	public final void setResult(final String result) {
		this.result = result;
	}
	
	public final void setRound(final String round) {
		this.round = round;
	}
	
	public final void setGroup(final String group) {
		this.group = group;
	}
	
	public final void setCode(final String code) {
		this.code = code;
	}
	
	public final Vector getChoices() {
		return choices;
	}
	
	/**
	 * Null choices are dropped silently, so the list never holds a null element.
	 */
	public final void addChoice(final Choice choice) {
		if(choice == null) {
			return;
		}
		if(choices == null) {
			choices = new Vector();
		}
		choices.addElement(choice);
	}
	
	public final Fixture copy() {
		Fixture fixture = new Fixture();
		fixture.title = title;
		fixture.subtitle = subtitle;
		fixture.venue = venue;
		fixture.date = date;
		fixture.status = status;
		fixture.result = result;
		fixture.round = round;
		fixture.group = group;
		fixture.code = code;
		// A null or empty list leaves the copy's list null, the same as a fixture with no choices.
		if(choices != null && choices.size() > 0) {
			fixture.choices = new Vector();
			for(int i = 0 ; i < choices.size(); i++) {
				fixture.choices.addElement(((Choice)choices.elementAt(i)).copy());
			}
		}
		return fixture;
	}
}
