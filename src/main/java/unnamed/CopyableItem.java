package unnamed;

/**
 * Holds one prediction of the user's (a PRL entry of a MYP document).
 */
public final class CopyableItem {

	/**
	 * Every field stays null until its setter runs, and its getter then returns null.
	 */
	private String code;
	private String date;
	private String type;
	private String table;
	private String points;
	private String odds;

	public final void setCode(final String code) {
		this.code = code;
	}

	public final void setDate(final String date) {
		this.date = date;
	}

	public final void setType(final String type) {
		this.type = type;
	}

	public final void setTable(final String table) {
		this.table = table;
	}

	public final void setPoints(final String points) {
		this.points = points;
	}

	public final void setOdds(final String odds) {
		this.odds = odds;
	}

	/** The event (E), the card's heading. */
	public final String getTitle() {
		// The code field is returned as the title; there is no getCode.
		return code;
	}

	/** PDT, shown after "Dt:". */
	public final String getDate() {
		return date;
	}

	/** PPT, shown after "Pts:". */
	public final String getPoints() {
		return points;
	}

	/** PTABLE, the group predicted on. */
	public final String getPredictedOn() {
		return table;
	}

	/** PTYPE, shown after "Details:". */
	public final String getDetails() {
		return type;
	}

	/** ODS, the odds the prediction was made at. */
	public final String getAt() {
		return odds;
	}

	/**
	 * A new item with the same six values; setters called on this one afterwards leave the copy
	 * unchanged.
	 */
	public final CopyableItem copy() {
		CopyableItem item = new CopyableItem();
		item.code = code;
		item.date = date;
		item.type = type;
		item.table = table;
		item.points = points;
		item.odds = odds;
		return item;
	}
}
