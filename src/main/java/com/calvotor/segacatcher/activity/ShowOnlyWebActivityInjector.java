/*
 * Declares the one method through which a component fills a ShowOnlyWebActivity.
 */
package com.calvotor.segacatcher.activity;

public interface ShowOnlyWebActivityInjector {
  void inject(ShowOnlyWebActivity showOnlyWebActivity);
}
