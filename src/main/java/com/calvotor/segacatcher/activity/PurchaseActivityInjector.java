/*
 * Declares the one method through which a component fills a PurchaseActivity.
 */
package com.calvotor.segacatcher.activity;

public interface PurchaseActivityInjector {

  void inject(PurchaseActivity purchaseActivity);
}
