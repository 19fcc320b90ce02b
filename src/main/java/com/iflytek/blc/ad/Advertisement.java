/*
 * Serializable value object for one advertisement: id, image URL and link, an int day, title and
 * content. equals and hashCode cover all six fields, compare strings with equals and count two
 * nulls as equal, so equal objects give equal hashes. Fields are mutable through setters, so
 * changing one while the object is a hash key leaves it in the wrong bucket.
 */
package com.iflytek.blc.ad;

import java.io.Serializable;

public class Advertisement
  implements Serializable
{
  private String id;
  private String imgUrl;
  private String imgHref;
  private int day;
  private String title;
  private String content;

  public Advertisement()
  {
  }

  public Advertisement(String id, String imgUrl, String imgHref, int day, String title, String content)
  {
    this.id = id;
    this.imgUrl = imgUrl;
    this.imgHref = imgHref;
    this.day = day;
    this.title = title;
    this.content = content;
  }

  /**
   * Requires the same runtime class, then checks content, day, id, imgHref, imgUrl and title in
   * turn, returning false at the first difference.
   */
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Advertisement other = (Advertisement)obj;
    if (this.content == null) {
      if (other.content != null)
        return false;
    }
    else if (!this.content.equals(other.content))
      return false;
    if (this.day != other.day)
      return false;
    if (this.id == null) {
      if (other.id != null)
        return false;
    }
    else if (!this.id.equals(other.id))
      return false;
    if (this.imgHref == null) {
      if (other.imgHref != null)
        return false;
    }
    else if (!this.imgHref.equals(other.imgHref))
      return false;
    if (this.imgUrl == null) {
      if (other.imgUrl != null)
        return false;
    }
    else if (!this.imgUrl.equals(other.imgUrl))
      return false;
    if (this.title == null) {
      if (other.title != null)
        return false;
    }
    else if (!this.title.equals(other.title))
      return false;
    return true;
  }

  public String getContent()
  {
    return this.content;
  }

  public int getDay()
  {
    return this.day;
  }

  public String getId()
  {
    return this.id;
  }

  public String getImgHref()
  {
    return this.imgHref;
  }

  public String getImgUrl()
  {
    return this.imgUrl;
  }

  public String getTitle()
  {
    return this.title;
  }

  /**
   * Uses the same field order as equals: content, day, id, imgHref, imgUrl, title. Each step
   * multiplies by 31 and adds the field's hash, 0 for null, or the raw value for day. With every
   * string null and day 2, the steps give 31, 963, 29853, 925443, 28688733, 889350723.
   */
  public int hashCode()
  {
    int result = 1;
    result = 31 * result + (this.content == null ? 0 : this.content.hashCode());
    result = 31 * result + this.day;
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.imgHref == null ? 0 : this.imgHref.hashCode());
    result = 31 * result + (this.imgUrl == null ? 0 : this.imgUrl.hashCode());
    result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
    return result;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public void setDay(int day)
  {
    this.day = day;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public void setImgHref(String imgHref)
  {
    this.imgHref = imgHref;
  }

  public void setImgUrl(String imgUrl)
  {
    this.imgUrl = imgUrl;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String toString()
  {
    return "Advertisement [id=" + this.id + ", imgUrl=" + this.imgUrl + ", imgHref=" + this.imgHref + ", day=" + this.day + ", title=" + this.title + ", content=" + this.content + "]";
  }
}
