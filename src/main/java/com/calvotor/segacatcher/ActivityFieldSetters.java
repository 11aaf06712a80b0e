package com.calvotor.segacatcher;

import app.api.RewardVideoInfoRepository;
import app.api.ReportRepository;
import app.api.TicketSpRepository;
import app.api.PlayingPrizeInfoRepo;

import com.calvotor.segacatcher.global.Prefs;

public abstract class ActivityFieldSetters {
  public static void setReportRepository(Activity_Base instance, ReportRepository reportRepository) {
    instance.reportRepository = reportRepository;
  }

  public static void setPrefs(Activity_Base instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void setSettingsRepository(Activity_Base instance, TicketSpRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void setGameRepository(Activity_Base instance, RewardVideoInfoRepository gameRepository) {
    instance.gameRepository = gameRepository;
  }

  public static void setUserRepository(Activity_Base instance, PlayingPrizeInfoRepo userRepository) {
    instance.userRepository = userRepository;
  }
}
