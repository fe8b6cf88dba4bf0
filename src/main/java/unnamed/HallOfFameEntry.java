/*
 * Holds one hall-of-fame record as strings, with title preset to "Hall of Fame" and the rest null
 * until set.
 */
package unnamed;

public final class HallOfFameEntry {
    
private	String 	title = "Hall of Fame";
private	String player, score, date, level, comment;

public HallOfFameEntry() {
	// nothing here	 	
}

/**
 * Returns a new entry sharing the same string references for every field, title included, so the
 * copy's fields can be changed independently.
 */
public final HallOfFameEntry copy() {
	
	HallOfFameEntry copy = new HallOfFameEntry();
	copy.title = this.title;
	copy.player = this.player;
	copy.score = this.score;
	copy.date = this.date;
	copy.level = this.level;
	copy.comment = this.comment;
	return copy;
}

public final String getTitle() {
	return title;
}

public final void setPlayer(String player) {
	this.player = player;
}

public final String getScore() {
	return score;
}

public final void setScore(String score) {
	this.score = score;
}

public final String getDate() {
	return date;
}

public final void setDate(String date) {
	this.date = date;
}

public final String getLevel() {
	return level;
}

public final void setLevel(String level) {
	this.level = level;
}

}
