/*
 * Serializable value object for an about page with time, title and link strings. equals and
 * hashCode both use all three fields and treat two nulls as equal, so equal instances hash alike
 * and can serve as hash keys. A setter called while an instance sits in a hash set changes its
 * hash and leaves it in the wrong bucket.
 */
package com.iflytek.blc.about;

import java.io.Serializable;

public class AboutPage
  implements Serializable
{
  private String time;
  private String aboutTitle;
  private String linkUrl;

  public AboutPage()
  {
  }

  public AboutPage(String time, String aboutTitle, String linkUrl)
  {
    this.time = time;
    this.aboutTitle = aboutTitle;
    this.linkUrl = linkUrl;
  }

  /**
   * Requires the exact same runtime class, so a subclass instance never equals an AboutPage.
   */
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    AboutPage other = (AboutPage)obj;
    if (this.aboutTitle == null) {
      if (other.aboutTitle != null)
        return false;
    }
    else if (!this.aboutTitle.equals(other.aboutTitle))
      return false;
    if (this.linkUrl == null) {
      if (other.linkUrl != null)
        return false;
    }
    else if (!this.linkUrl.equals(other.linkUrl))
      return false;
    if (this.time == null) {
      if (other.time != null)
        return false;
    }
    else if (!this.time.equals(other.time))
      return false;
    return true;
  }

  public String getAboutTitle()
  {
    return this.aboutTitle;
  }

  public String getLinkUrl()
  {
    return this.linkUrl;
  }

  public String getTime()
  {
    return this.time;
  }

  /**
   * Combines the title, link and time hashes with the usual 31 multiplier, counting null as 0;
   * with all three null this gives 31*(31*(31*1+0)+0)+0 = 29791.
   */
  public int hashCode()
  {
    int result = 1;
    result = 31 * result + (this.aboutTitle == null ? 0 : this.aboutTitle.hashCode());
    result = 31 * result + (this.linkUrl == null ? 0 : this.linkUrl.hashCode());
    result = 31 * result + (this.time == null ? 0 : this.time.hashCode());
    return result;
  }

  public void setAboutTitle(String aboutTitle)
  {
    this.aboutTitle = aboutTitle;
  }

  public void setLinkUrl(String linkUrl)
  {
    this.linkUrl = linkUrl;
  }

  public void setTime(String time)
  {
    this.time = time;
  }

  public String toString()
  {
    return "AboutPage [time=" + this.time + ", aboutTitle=" + this.aboutTitle + ", linkUrl=" + this.linkUrl + "]";
  }
}
