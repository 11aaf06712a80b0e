/*
 * Declares the one method through which a component fills an OfferWallWebPageActivity.
 */
package com.calvotor.segacatcher.activity;

public interface OfferWallWebPageActivityInjector {

    void inject(OfferWallWebPageActivity offerWallWebPageActivity);
}
