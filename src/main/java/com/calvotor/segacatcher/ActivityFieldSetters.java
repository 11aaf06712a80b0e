package com.calvotor.segacatcher;

import repository.GameRepository;
import app.api.ReportRepository;
import repository.SettingsRepository;
import repository.UserRepository;

import com.calvotor.segacatcher.global.Prefs;

public abstract class ActivityFieldSetters {
  public static void setReportRepository(Activity_Base instance, ReportRepository reportRepository) {
    instance.reportRepository = reportRepository;
  }

  public static void setPrefs(Activity_Base instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void setSettingsRepository(Activity_Base instance, SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void setGameRepository(Activity_Base instance, GameRepository gameRepository) {
    instance.gameRepository = gameRepository;
  }

  public static void setUserRepository(Activity_Base instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
