/*
 * Declares the one method through which a component fills an AuthActivity.
 */
package com.calvotor.segacatcher.activity;

public interface AuthActivityInjector {

  void inject(AuthActivity authActivity);
}
