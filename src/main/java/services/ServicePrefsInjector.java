package services;

import com.calvotor.segacatcher.global.Prefs;
import com.calvotor.segacatcher.service.NewSocketNetworkService;

public abstract class ServicePrefsInjector {
  public static void injectPrefs(NewSocketNetworkService instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
