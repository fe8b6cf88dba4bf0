package unnamed;

/**
 * Holder of one news entry; equality and hash use only date and value, the rest is carried along.
 */
public final class NewsDetail
{
  private String title;
  private String category;
  private String summary = null;
  private String url = null;
  private String source = null;
  private String date;
  private String value = null;
  private String unit = null;
  private String currency = null;
  private String note = null;
  
  /**
   * Field-by-field copy; the new object shares the same String references.
   */
  public final NewsDetail copy()
  {
    NewsDetail localNewsDetail;
    (localNewsDetail = new NewsDetail()).date = this.date;
    localNewsDetail.title = this.title;
    localNewsDetail.category = this.category;
    localNewsDetail.summary = this.summary;
    localNewsDetail.url = this.url;
    localNewsDetail.source = this.source;
    localNewsDetail.value = this.value;
    localNewsDetail.unit = this.unit;
    localNewsDetail.currency = this.currency;
    localNewsDetail.note = this.note;
    return localNewsDetail;
  }
  
  public final String toString()
  {
    StringBuffer localStringBuffer;
    (localStringBuffer = new StringBuffer()).append("Date: ");
    localStringBuffer.append(this.date);
    localStringBuffer.append('\n');
    localStringBuffer.append("Value: ");
    localStringBuffer.append(this.value);
    localStringBuffer.append('\n');
    return localStringBuffer.toString();
  }
  
  /**
   * Hashes only date, which equals already compares, so equal objects always hash alike; entries
   * differing only in value share a hash.
   */
  public final int hashCode()
  {
    int i = 31 + (this.date != null ? this.date.hashCode() : 0);
    return i;
  }
  
  /**
   * Two entries are equal when both date and value match, with null equal only to null.
   */
  public final boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    NewsDetail localNewsDetail = (NewsDetail)paramObject;
    if (this.date == null)
    {
      if (localNewsDetail.date != null) {
        return false;
      }
    }
    else if (!this.date.equals(localNewsDetail.date)) {
      return false;
    }
    if (this.value == null)
    {
      if (localNewsDetail.value != null) {
        return false;
      }
    }
    else if (!this.value.equals(localNewsDetail.value)) {
      return false;
    }
    return true;
  }
  
  public final void setSummary(String paramString)
  {
    this.summary = paramString;
  }
  
  public final String getSummary()
  {
    return this.summary;
  }
  
  public final void setSource(String paramString)
  {
    this.source = paramString;
  }
  
  public final String getSource()
  {
    return this.source;
  }
  
  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final void setValue(String paramString)
  {
    this.value = paramString;
  }
  
  public final String getValue()
  {
    return this.value;
  }
  
  public final void setUnit(String paramString)
  {
    this.unit = paramString;
  }
  
  public final String getUnit()
  {
    return this.unit;
  }
  
  public final void setCurrency(String paramString)
  {
    this.currency = paramString;
  }
  
  public final void setNote(String paramString)
  {
    this.note = paramString;
  }
  
  public final void setCategory(String paramString)
  {
    this.category = paramString;
  }
  
  public final String getCategory()
  {
    return this.category;
  }
}
