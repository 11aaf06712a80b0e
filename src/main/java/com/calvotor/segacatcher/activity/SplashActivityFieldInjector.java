/*
 * Static setter that writes an AdjustUtils directly into SplashActivity's adjustUtils field,
 * overwriting any earlier value.
 */
package com.calvotor.segacatcher.activity;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

public abstract class SplashActivityFieldInjector {
  public static void injectAdjustUtils(SplashActivity injectedParam, AdjustUtils adjustUtils) {
    injectedParam.adjustUtils = adjustUtils;
  }
}
