/*
 * Carries one player's details as plain strings, filled one field at a time through the setters.
 * Only id, name and photo (as getImageKey) are read back here; the other fields are only set and
 * copied. copy gives a separate holder with the same values, so this one can be filled again with
 * setters for the next player without changing the copy.
 */
package unnamed;

/**
 * Holds one player (a TPD entry of a TPS document).
 */
public final class PlayerInfo {

	/**
	 * Every field starts null and stays null unless its setter is called; no value is checked.
	 */
	private String id;
	private String name;
	private String type;
	private String position;
	private String surname;
	private String birthDate;
	private String matchType;
	private String nickname;
	private String battingStyle;
	private String bowlingStyle;
	private String height;
	private String education;
	private String testDebut;
	private String photo;

	public final void setId(final String id) {
		this.id = id;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void setType(final String type) {
		this.type = type;
	}

	public final void setPosition(final String position) {
		this.position = position;
	}

	public final void setSurname(final String surname) {
		this.surname = surname;
	}

	public final void setBirthDate(final String birthDate) {
		this.birthDate = birthDate;
	}

	public final void setMatchType(final String matchType) {
		this.matchType = matchType;
	}

	public final void setNickname(final String nickname) {
		this.nickname = nickname;
	}

	public final void setBattingStyle(final String battingStyle) {
		this.battingStyle = battingStyle;
	}

	public final void setBowlingStyle(final String bowlingStyle) {
		this.bowlingStyle = bowlingStyle;
	}

	public final void setHeight(final String height) {
		this.height = height;
	}

	public final void setEducation(final String education) {
		this.education = education;
	}

	public final void setTestDebut(final String testDebut) {
		this.testDebut = testDebut;
	}

	public final void setPhoto(final String photo) {
		this.photo = photo;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	/**
	 * The image key is the photo field.
	 */
	public final String getImageKey() {
		return photo;
	}

	/**
	 * Fields are copied one by one, and since each holds a String, later setters on either object
	 * leave the other unchanged.
	 */
	public final PlayerInfo copy() {
		PlayerInfo player = new PlayerInfo();
		player.id = id;
		player.name = name;
		player.type = type;
		player.position = position;
		player.surname = surname;
		player.birthDate = birthDate;
		player.matchType = matchType;
		player.nickname = nickname;
		player.battingStyle = battingStyle;
		player.bowlingStyle = bowlingStyle;
		player.height = height;
		player.education = education;
		player.testDebut = testDebut;
		player.photo = photo;
		return player;
	}
}
