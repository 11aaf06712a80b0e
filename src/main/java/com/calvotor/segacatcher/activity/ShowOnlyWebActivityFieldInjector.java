/*
 * Static setters that write dependencies directly into ShowOnlyWebActivity's fields, so those
 * fields must stay reachable from this package. Each setter touches a different field, so the
 * order of calls does not matter.
 */
package com.calvotor.segacatcher.activity;

import app.api.CrashlyticsRepository;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Prefs;

public abstract class ShowOnlyWebActivityFieldInjector {
  public static void injectAdjustUtils(ShowOnlyWebActivity injectedParam, AdjustUtils adjustUtils) {
    injectedParam.adjustUtils = adjustUtils;
  }

  public static void injectEventSink(ShowOnlyWebActivity injectedParam,
      CrashlyticsRepository eventSink) {
    // The argument is stored in crashlyticsRepository, replacing any earlier value.
    injectedParam.crashlyticsRepository = eventSink;
  }

  public static void injectPrefs(ShowOnlyWebActivity injectedParam, Prefs prefs) {
    injectedParam.prefs = prefs;
  }
}
