/*
 * Builds LevelPlayAds through AdsModule.INSTANCE from the Application, Prefs and
 * CrashlyticsRepository, in that order; the null check makes a missing ads object fail at
 * injection rather than later.
 */
package app.di;

import android.app.Application;

import com.calvotor.segacatcher.global.Prefs;

import app.ads.levelplay.LevelPlayAds;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.CrashlyticsRepository;

public abstract class LevelPlayAdsProvider implements Factory {

    public static LevelPlayAds provideLevelPlayAds(Application application, Prefs prefs, CrashlyticsRepository crashlytics) {
        return Preconditions.checkNotNullFromProvides(AdsModule.INSTANCE.provideLevelPlayAds(application, prefs, crashlytics));
    }
}
