/*
 * A mutable record of text fields for one news entry, all starting null. Setters store values
 * exactly as passed, and copy returns a new NewsItem with every field assigned from this one.
 */
package unnamed;

public final class NewsItem {

	/**
	 * Only id, category, title, content and url have getters here; the other fields are written
	 * through setters and carried along by copy.
	 */
	private String id = null;
	private String category = null;
	private String title = null;
	private String date = null;
	private String content = null;
	private String thumbnail = null;
	private String url = null;
	private String subtitle = null;
	private String image = null;
	private String link = null;
	private String author = null;
	private String location = null;
	private String venue = null;
	private String score = null;
	private String opponent = null;
	private String result = null;
	private String league = null;
	private String season = null;
	private String round = null;
	private String tag = null;
	private String banner = null;
	private String video = null;
	private String audio = null;
	private String extra = null;
	private String note = null;
	private String rank = null;
	
	/**
	 * Getters return the stored reference, which is null if the matching setter was never called
	 * or was passed null.
	 */
	public final String getId() { return id; }
	public final void setId(String n) { id = n; }
	
	public final String getCategory() { return category; }
	public final void setCategory(String n) { category = n; }

	public final String getTitle() { return title; }
	public final void setTitle(String n) { title = n; }

	public final void setDate(String n) { date = n; }

	public final String getContent() { return content; }
	public final void setContent(String n) { content = n; }

	public final void setThumbnail(String n) { thumbnail = n; }
	
	public final String getUrl() { return url; }
	public final void setUrl(String n) { url = n; }

	public final void setSubtitle(String n) { subtitle = n; }

	public final void setImage(String n) { image = n; }

	public final void setLink(String n) { link = n; }

	public final void setAuthor(String n) { author = n; }

	public final void setLocation(String n) { location = n; }
	
	public final void setVenue(String n) { venue = n; }

	public final void setScore(String n) { score = n; }

	public final void setOpponent(String n) { opponent = n; }

	public final void setResult(String n) { result = n; }

	public final void setLeague(String n) { league = n; }

	public final void setSeason(String n) { season = n; }

	public final void setRound(String n) { round = n; }

	public final void setTag(String n) { tag = n; }

	public final void setBanner(String n) { banner = n; }

	public final void setVideo(String n) { video = n; }

	public final void setAudio(String n) { audio = n; }
	
	public final void setExtra(String n) { extra = n; }

	public final void setNote(String n) { note = n; }

	public final void setRank(String n) { rank = n; }

	/**
	 * Field-by-field copy of all 26 fields. The fields are Strings, which are immutable, so the
	 * copy shares the same String objects, yet setting a field on either object never changes the
	 * other. A field added to the class must also be added here, or copies lose its value.
	 */
	public final NewsItem copy() {
        NewsItem new_o = new NewsItem();
		new_o.id = id;
		new_o.category = category;
		new_o.title = title;
		new_o.date = date;
		new_o.content = content;
		new_o.thumbnail = thumbnail;
		new_o.url = url;
		new_o.subtitle = subtitle;
		new_o.image = image;
		new_o.link = link;
		new_o.author = author;
		new_o.location = location;
		new_o.venue = venue;
		new_o.score = score;
		new_o.opponent = opponent;
		new_o.result = result;
		new_o.league = league;
		new_o.season = season;
		new_o.round = round;
		new_o.tag = tag;
		new_o.banner = banner;
		new_o.video = video;
		new_o.audio = audio;
		new_o.extra = extra;
		new_o.note = note;
		new_o.rank = rank;
        return new_o;
	}
	
}
