/*
 * Holds seven string fields of one record, with getters only for key, label and value, so detail,
 * extra, note and tag can be set but not read back through this class.
 */
package unnamed;

public final class DataRecord {

	private String key;
	private String label;
	private String value;
	private String detail;
	private String extra;
	private String note;
	private String tag;

	/**
	 * Builds a new instance field by field, so the copy shares the same String references; that is
	 * harmless because strings are immutable.
	 */
	public final DataRecord copy() {
		DataRecord result = new DataRecord();
		result.key = key;
		result.label = label;
		result.value = value;
		result.detail = detail;
		result.extra = extra;
		result.note = note;
		result.tag = tag;
		return result;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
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

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}
}
