/*
 * Mutable holder of a kind, label and value string, where kind starts as "Match" for each new
 * instance.
 */
package unnamed;

public final class MatchInfo {

	private String kind;
	private String label;
	private String value;

	public MatchInfo() {
		kind = "Match";
	}

	public final MatchInfo copy() {
		// The copy's default kind is overwritten below, so it keeps the source's kind, even when
		// that is null.
		MatchInfo result = new MatchInfo();
		result.kind = kind;
		result.label = label;
		result.value = value;
		return result;
	}

	public final String getKind() {
		return kind;
	}

	public final void setKind(String kind) {
		this.kind = kind;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
