package com.calvotor.segacatcher;

import app.api.CrashlyticsRepository;

public abstract class MyApplicationSetters {
  public static void setCrashlyticsRepository(MyApplication instance,
      CrashlyticsRepository crashlyticsRepository) {
    instance.crashlyticsRepository = crashlyticsRepository;
  }
}
