/*
 * Serializable mutable holder for type, version, URL and description strings, delivered as an
 * array to a GetAdaptObserver on success.
 */
package com.iflytek.blc.adapt;

import java.io.Serializable;

/**
 * Unlike the other value types here, it defines no equals or hashCode, so comparisons use
 * identity.
 */
public class AdaptItem
  implements Serializable
{
  private String type;
  private String desc;
  private String version;
  private String url;

  public AdaptItem()
  {
  }

  /**
   * Takes version and url before desc, unlike the field declaration order.
   */
  public AdaptItem(String type, String version, String url, String desc)
  {
    this.type = type;
    this.version = version;
    this.url = url;
    this.desc = desc;
  }

  public String getDesc()
  {
    return this.desc;
  }

  public String getType()
  {
    return this.type;
  }

  public String getUrl()
  {
    return this.url;
  }

  public String getVersion()
  {
    return this.version;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }
}
