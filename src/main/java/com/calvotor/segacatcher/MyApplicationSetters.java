package com.calvotor.segacatcher;

import repository.CrashlyticsRepository;

public abstract class MyApplicationSetters {
  public static void setCrashlyticsRepository(MyApplication instance,
      CrashlyticsRepository crashlyticsRepository) {
    instance.crashlyticsRepository = crashlyticsRepository;
  }
}
