/*
 * Collects one group's fields through setters and its outcomes through addOutcome; build then
 * snapshots them into a new object that callers read through the getters. The getters return only
 * the name, image, status and outcomes. The group, team and event ids and both result fields are
 * set and copied but not read back here.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds one prediction group (a TABLE of a PG document) and its outcomes.
 */
public final class PredictionData {

	private String groupId;
	private String teamId;
	private String eventId;
	private String groupName;
	private String image;
	private String status;
	private String result;
	private String resultText;
	/**
	 * Outcomes in the order they were added; getOutcomes and getItems both hand out this Vector
	 * itself, not a copy.
	 */
	private Vector outcomes = new Vector();

	public final void addOutcome(final NewsDetail outcome) {
		outcomes.addElement(outcome);
	}

	public final void setGroupId(final String groupId) {
		this.groupId = groupId;
	}

	public final void setTeamId(final String teamId) {
		this.teamId = teamId;
	}

	public final void setEventId(final String eventId) {
		this.eventId = eventId;
	}

	public final void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	public final void setImage(final String image) {
		this.image = image;
	}

	public final void setStatus(final String status) {
		this.status = status;
	}

	public final void setResult(final String result) {
		this.result = result;
	}

	public final void setResultText(final String resultText) {
		this.resultText = resultText;
	}

	/**
	 * Returns a copy with its own outcomes Vector, so the builder can clear its outcomes for the
	 * next group.
	 */
	public final PredictionData build() {
		PredictionData data = new PredictionData();
		data.groupId = groupId;
		data.teamId = teamId;
		data.eventId = eventId;
		data.groupName = groupName;
		data.image = image;
		data.status = status;
		data.result = result;
		data.resultText = resultText;
		// Only references are copied: the new Vector is separate, but it holds the same outcome
		// objects.
		for (int i = 0; i < outcomes.size(); i++) {
			data.outcomes.addElement(outcomes.elementAt(i));
		}
		return data;
	}

	public final Vector getOutcomes() {
		return outcomes;
	}

	public final Vector getItems() {
		return outcomes;
	}

	public final String getName() {
		return groupName;
	}

	/**
	 * Returns the same value as getName.
	 */
	public final String getData() {
		return groupName;
	}

	public final String getImageUrl() {
		return image;
	}

	public final String getStatus() {
		return status;
	}
}
