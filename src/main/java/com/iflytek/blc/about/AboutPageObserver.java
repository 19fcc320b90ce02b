/*
 * Callback getting an about page on success, or failure code and message.
 */
package com.iflytek.blc.about;

public abstract interface AboutPageObserver
{
  public abstract void OnAboutPageSuccess(String code, String message, AboutPage aboutPage);

  public abstract void OnAboutPageFailure(String code, String message);
}
