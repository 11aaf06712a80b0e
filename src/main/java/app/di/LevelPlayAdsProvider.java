package app.di;

import android.app.Application;

import com.calvotor.segacatcher.global.Prefs;

import app.ads.levelplay.LevelPlayAds;
import factory.Factory;
import factory.NullChecks;
import repository.CrashlyticsRepository;

public abstract class LevelPlayAdsProvider implements Factory {

    public static LevelPlayAds provideLevelPlayAds(Application application, Prefs prefs, CrashlyticsRepository crashlytics) {
        return NullChecks.checkProvided(AdsModule.INSTANCE.provideLevelPlayAds(application, prefs, crashlytics));
    }
}
