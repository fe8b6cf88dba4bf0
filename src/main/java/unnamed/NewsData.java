/*
 * Holds ten string fields describing one news entry; copy() builds a new NewsData carrying the
 * same values.
 */
package unnamed;

public final class NewsData
{
  private String id;
  private String title;
  private String summary;
  private String imageUrl;
  private String date;
  private String author;
  private String category;
  private String location;
  private String phone;
  private String website;
  
  public final String getId()
  {
    return this.id;
  }
  
  public final void setId(String id)
  {
    this.id = id;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final String getSummary()
  {
    return this.summary;
  }
  
  public final void setSummary(String summary)
  {
    this.summary = summary;
  }
  
  public final String getImageUrl()
  {
    return this.imageUrl;
  }
  
  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }
  
  public final String getDate()
  {
    return this.date;
  }
  
  public final void setDate(String date)
  {
    this.date = date;
  }
  
  public final void setAuthor(String author)
  {
    this.author = author;
  }
  
  public final void setCategory(String category)
  {
    this.category = category;
  }
  
  public final void setLocation(String location)
  {
    this.location = location;
  }
  
  public final void setPhone(String phone)
  {
    this.phone = phone;
  }
  
  public final void setWebsite(String website)
  {
    this.website = website;
  }
  
  /**
   * Copies every field, including author, category, location, phone and website, which have
   * setters but no getters here. The String references are shared, which has no side effects
   * because String is immutable; changing the copy through its setters leaves the original
   * unchanged.
   */
  public final NewsData copy()
  {
    NewsData copy;
    (copy = new NewsData()).id = this.id;
    copy.title = this.title;
    copy.summary = this.summary;
    copy.imageUrl = this.imageUrl;
    copy.date = this.date;
    copy.author = this.author;
    copy.category = this.category;
    copy.location = this.location;
    copy.phone = this.phone;
    copy.website = this.website;
    return copy;
  }
}
