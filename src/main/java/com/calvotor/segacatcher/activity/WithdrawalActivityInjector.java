/*
 * Declares the one method through which a component fills a WithdrawalActivity.
 */
package com.calvotor.segacatcher.activity;

public interface WithdrawalActivityInjector {

    void inject(WithdrawalActivity withdrawalActivity);
}
