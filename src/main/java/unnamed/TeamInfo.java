package unnamed;

import java.util.Vector;

/**
 * Holds one team and its players (a TPS document).
 */
public final class TeamInfo {

	/**
	 * shortName and flag have no getters; they are only carried over by copy.
	 */
	private String id;
	private String name;
	private String fullName;
	private String shortName;
	private String flag;
	private Vector players = new Vector();

	public final void setId(final String id) {
		this.id = id;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void setFullName(final String fullName) {
		this.fullName = fullName;
	}

	public final void setShortName(final String shortName) {
		this.shortName = shortName;
	}

	public final void setFlag(final String flag) {
		this.flag = flag;
	}

	public final void addPlayer(final PlayerInfo player) {
		players.addElement(player);
	}

	public final String getId() {
		return id;
	}

	/**
	 * The TP value; PlayersCanvas also uses it as the team logo's image key.
	 */
	public final String getTeamName() {
		return name;
	}

	/**
	 * The full name (TFN), shown as the team's heading.
	 */
	public final String getSummary() {
		return fullName;
	}

	/**
	 * The live Vector: changes to it reach this team.
	 */
	public final Vector getPlayers() {
		return players;
	}

	/**
	 * The players Vector is shared, as in the other readers' copies of their items.
	 */
	public final TeamInfo copy() {
		TeamInfo team = new TeamInfo();
		team.id = id;
		team.name = name;
		team.fullName = fullName;
		team.shortName = shortName;
		team.flag = flag;
		// A later addPlayer on either team therefore shows in both.
		team.players = players;
		return team;
	}
}
