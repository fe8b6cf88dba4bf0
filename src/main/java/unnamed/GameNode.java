/*
 * Holds a tree of named nodes, each with optional lists of Choice games and child GameNode objects
 * and up to one attached record of each of three kinds. The type string starts as Game and is set
 * to Series, HF or Match by the matching setter; the clear methods drop the record but leave type
 * unchanged until resetType is called. copy builds a new tree by copying each game and each child
 * recursively.
 */
package unnamed;

import java.util.Vector;

/**
 * Tree node that holds games and child nodes and may wrap a series, HF or match record.
 */
public final class GameNode {

    private String id;
    private String code;
    private String name;
    private String label;
    private String subtitle = null;
    private String description = null;
    /**
     * Names only the most recent of setSeries, setHf or setMatch; several records can be attached
     * at once.
     */
    private String type = "Game";
    /**
     * Both lists stay null until the first add, so the getters return null rather than an empty
     * Vector for a node with none.
     */
    private Vector games;
    private Vector children;

    private DataRecord series;
    private MatchInfo match;
    private HallOfFameEntry hf;

    public final String getType() {
        return type;
    }

    public final String getName() { return name; }
    public final void setName(String n) { name = n; }

    public final String getCode() { return code; }
    public final void setCode(String n) { code = n; }

	public final String getId() { return id; }
    /**
     * Trims surrounding whitespace; a null id throws NullPointerException.
     */
    public final void setId(String n) { id = n.trim(); }

	public final String getLabel() { return label; }
	public final void setLabel(String l) { label = l; }

    public final void setSubtitle(String n) { subtitle = n; }

    public final void setDescription(String n) { description = n; }

    public final void addGame(Choice s) {
        // Null arguments are ignored, so the lists never hold null and copy can call copy() on
        // every element.
        if (s == null) {return;}
        if (games == null) {games = new Vector();}
        games.addElement(s);
    }

    public final void clearGames() {
        // Drops the list rather than emptying it, returning to the null-until-first-add state.
        games = null;
    }

    public final Vector getGames() {
        return games;
    }

    public final void addChild(GameNode s) {
        if (s == null) {return;}
        if (children == null) {children = new Vector();}
        children.addElement(s);
    }

    public final Vector getChildren() {
        return children;
    }

	public final GameNode copy() {
        GameNode new_o = new GameNode();
		new_o.id = id;
		new_o.name = name;
		new_o.code = code;
		new_o.label = label;
		new_o.subtitle = subtitle;
        new_o.description = description;
        new_o.type = type;
		if (series != null) { new_o.series = series.copy(); }
        if (hf != null) { new_o.hf = hf.copy(); }
        if (match != null) { new_o.match = match.copy(); }
		// Empty lists are not carried over: a node whose games list exists but is empty copies to
		// a node whose games is null.
		if (games != null && games.size() > 0) {
			new_o.games = new Vector();
			for (int i = 0; i < games.size(); i++) {
	            Choice s = (Choice)(games.elementAt(i));
	            Choice m = s.copy();
	            new_o.games.addElement(m);
			}
		}
		if (children != null && children.size() > 0) {
			new_o.children = new Vector();
			for (int i = 0; i < children.size(); i++) {
	            GameNode s = (GameNode)(children.elementAt(i));
	            // Recursion copies the whole subtree below this child.
	            GameNode n = s.copy();
	            new_o.children.addElement(n);
			}
		}
        return new_o;
	}
	
	public final void setSeries(DataRecord s) {
        // type is set whatever the argument is, so even setSeries(null) marks the node as Series.
        type = "Series";
        series = s;
	}

	public final DataRecord getSeries() {
        return series;
	}

    public final void clearSeries() {
        series = null;
    }

    public final void setHf(HallOfFameEntry s) {
        type = "HF";
        hf = s;
    }

    public final HallOfFameEntry getHf() {
        return hf;
    }

    public final void clearHf() {
        hf = null;
    }

    public final void setMatch(MatchInfo s) {
        type = "Match";
        match = s;
    }

    public final MatchInfo getMatch() {
        return match;
    }

    public final void clearMatch() {
        match = null;
    }

	public final void resetType() {
		type = "Game";
	}
	
}
