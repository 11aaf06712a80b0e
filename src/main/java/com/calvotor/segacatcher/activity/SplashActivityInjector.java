/*
 * Declares the one method through which a component fills a SplashActivity.
 */
package com.calvotor.segacatcher.activity;

public interface SplashActivityInjector {

  void inject(SplashActivity splashActivity);

}
