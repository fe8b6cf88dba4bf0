package unnamed;

/**
 * Plain holder of one news item's fields; author, category, location, phone and website can be set
 * but not read back.
 */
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
  
  public final void setId(String paramString)
  {
    this.id = paramString;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public final String getSummary()
  {
    return this.summary;
  }
  
  public final void setSummary(String paramString)
  {
    this.summary = paramString;
  }
  
  public final String getImageUrl()
  {
    return this.imageUrl;
  }
  
  public final void setImageUrl(String paramString)
  {
    this.imageUrl = paramString;
  }
  
  public final String getDate()
  {
    return this.date;
  }
  
  public final void setDate(String paramString)
  {
    this.date = paramString;
  }
  
  public final void setAuthor(String paramString)
  {
    this.author = paramString;
  }
  
  public final void setCategory(String paramString)
  {
    this.category = paramString;
  }
  
  public final void setLocation(String paramString)
  {
    this.location = paramString;
  }
  
  public final void setPhone(String paramString)
  {
    this.phone = paramString;
  }
  
  public final void setWebsite(String paramString)
  {
    this.website = paramString;
  }
  
  /**
   * Copies every field into a new instance; the Strings are shared.
   */
  public final NewsData copy()
  {
    NewsData localNewsData;
    (localNewsData = new NewsData()).id = this.id;
    localNewsData.title = this.title;
    localNewsData.summary = this.summary;
    localNewsData.imageUrl = this.imageUrl;
    localNewsData.date = this.date;
    localNewsData.author = this.author;
    localNewsData.category = this.category;
    localNewsData.location = this.location;
    localNewsData.phone = this.phone;
    localNewsData.website = this.website;
    return localNewsData;
  }
}
