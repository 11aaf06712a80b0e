/*
 * Declares the one method through which a component fills a PaymentWebViewActivity.
 */
package com.calvotor.segacatcher.activity;

public interface PaymentWebViewActivityInjector {

    void inject(PaymentWebViewActivity paymentWebViewActivity);
}
