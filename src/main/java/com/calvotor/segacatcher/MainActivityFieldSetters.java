package com.calvotor.segacatcher;

import app.api.AnalyticsRepository;
import app.api.CrashlyticsRepository;
import app.ads.levelplay.LevelPlayAds;

import com.calvotor.segacatcher.global.Prefs;

public abstract class MainActivityFieldSetters {
  public static void setAnalyticsRepository(MainActivity instance,
      AnalyticsRepository analyticsRepository) {
    instance.analyticsRepository = analyticsRepository;
  }

  public static void setCrashlyticsRepository(MainActivity instance,
      CrashlyticsRepository crashlyticsRepository) {
    instance.crashlyticsRepository = crashlyticsRepository;
  }

  public static void setIronSourceHelper(MainActivity instance, LevelPlayAds ironSourceHelper) {
    instance.ironSourceHelper = ironSourceHelper;
  }

  public static void setMainPrefs(MainActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
