/*
 * Declares the one method through which a component fills a GameActivity.
 */
package com.calvotor.segacatcher.activity;

public interface GameActivityInjector {

  void inject(GameActivity gameActivity);
}
