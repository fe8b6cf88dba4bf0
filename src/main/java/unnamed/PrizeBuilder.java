/*
 * Gathers one prize's fields through setters; build returns a new object with the same values, so
 * this one can be filled again. getLabel and getTitle both give the name, and spec is set and
 * copied but never read here.
 */
package unnamed;

/**
 * Holds one prize (a PR entry of a PRIZE document).
 */
public final class PrizeBuilder {

	private String id;
	private String name;
	private String info;
	private String spec;
	private String image;

	public final void setId(final String id) {
		this.id = id;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void setInfo(final String info) {
		this.info = info;
	}

	public final void setSpec(final String spec) {
		this.spec = spec;
	}

	public final void setImage(final String image) {
		this.image = image;
	}

	public final PrizeBuilder build() {
		PrizeBuilder prize = new PrizeBuilder();
		prize.id = id;
		prize.name = name;
		prize.info = info;
		prize.spec = spec;
		prize.image = image;
		return prize;
	}

	public final String getKey() {
		return id;
	}

	public final String getLabel() {
		return name;
	}

	public final String getTitle() {
		return name;
	}

	public final String getImageName() {
		return image;
	}

	/**
	 * The value is the info field.
	 */
	public final String getValue() {
		return info;
	}
}
