/*
 * Declares the one method through which a component fills a ShowHtmlActivity.
 */
package com.calvotor.segacatcher.activity;

public interface ShowHtmlActivityInjector {

  void inject(ShowHtmlActivity showHtmlActivity);

}
