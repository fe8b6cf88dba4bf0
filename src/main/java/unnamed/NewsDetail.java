/*
 * Holds one news detail record of ten strings whose identity rests on its date and value alone:
 * equals compares only those two, hashCode uses only the date, and toString prints just those two
 * lines.
 */
package unnamed;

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
   * Copies all ten fields into a new instance; the String references are shared, and setters on
   * the copy do not touch the original.
   */
  public final NewsDetail copy()
  {
    NewsDetail copy;
    (copy = new NewsDetail()).date = this.date;
    copy.title = this.title;
    copy.category = this.category;
    copy.summary = this.summary;
    copy.url = this.url;
    copy.source = this.source;
    copy.value = this.value;
    copy.unit = this.unit;
    copy.currency = this.currency;
    copy.note = this.note;
    return copy;
  }
  
  /**
   * A null date or value is written as the text "null" by StringBuffer.append.
   */
  public final String toString()
  {
    StringBuffer buffer;
    (buffer = new StringBuffer()).append("Date: ");
    buffer.append(this.date);
    buffer.append('\n');
    buffer.append("Value: ");
    buffer.append(this.value);
    buffer.append('\n');
    return buffer.toString();
  }
  
  /**
   * Only the date feeds the hash, which stays consistent with equals because equal objects always
   * have equal dates; a null date, for example, gives 31.
   */
  public final int hashCode()
  {
    int i = 31 + (this.date != null ? this.date.hashCode() : 0);
    return i;
  }
  
  /**
   * Title, summary and the other fields are ignored, so two details with the same date and value
   * but different titles are equal. A null field matches only null.
   */
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (getClass() != other.getClass()) {
      return false;
    }
    NewsDetail that = (NewsDetail)other;
    if (this.date == null)
    {
      if (that.date != null) {
        return false;
      }
    }
    else if (!this.date.equals(that.date)) {
      return false;
    }
    if (this.value == null)
    {
      if (that.value != null) {
        return false;
      }
    }
    else if (!this.value.equals(that.value)) {
      return false;
    }
    return true;
  }
  
  public final void setSummary(String summary)
  {
    this.summary = summary;
  }
  
  public final String getSummary()
  {
    return this.summary;
  }
  
  public final void setSource(String source)
  {
    this.source = source;
  }
  
  public final String getSource()
  {
    return this.source;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final void setValue(String value)
  {
    this.value = value;
  }
  
  public final String getValue()
  {
    return this.value;
  }
  
  public final void setUnit(String unit)
  {
    this.unit = unit;
  }
  
  public final String getUnit()
  {
    return this.unit;
  }
  
  public final void setCurrency(String currency)
  {
    this.currency = currency;
  }
  
  public final void setNote(String note)
  {
    this.note = note;
  }
  
  public final void setCategory(String category)
  {
    this.category = category;
  }
  
  public final String getCategory()
  {
    return this.category;
  }
}
