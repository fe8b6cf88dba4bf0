/*
 * Holds the descriptive fields of a book as nullable strings that start null and are set one by
 * one through setters.
 */
package unnamed;

public final class BookInfo {

private String title = null;
private String author = null;
private String publisher = null;
private String isbn = null;
private String year = null;
private String description = null;
private	String	url = null;
private	String	notes = null;

//-----------------------------------------------------------------------

public BookInfo() {
	// nothing here
}

public final String getDescription() {
	return description;
}

public final void setDescription(String description) {
	this.description = description;
}

public final String getUrl() {
	return url;
}

public final void setUrl(String url) {
    this.url = url;
}

public final void setTitle(String title) {
    this.title = title;
}

public final void setAuthor(String author) {
    this.author = author;
}

public final String getAuthor() {
	return author;
}

public final void setPublisher(String publisher) {
    this.publisher = publisher;
}

public final String getPublisher() {
	return publisher;
}

public final void setIsbn(String isbn) {
	this.isbn = isbn;
}

public final String getIsbn() {
	return isbn;
}

public final void setYear(String year) {
	this.year = year;
}

/**
 * Returns a new instance whose fields, notes and title included, point at the same strings, so
 * changing the copy's fields later leaves this one unchanged.
 */
public final BookInfo copy() {
	BookInfo copy = new BookInfo();
	copy.title = this.title;
	copy.publisher = this.publisher;
	copy.author = this.author;
	copy.isbn = this.isbn;
	copy.year = this.year;
	copy.description = this.description;
	copy.url = this.url;
	copy.notes = this.notes;
	return copy;
}

}
