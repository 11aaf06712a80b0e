package app.di

import android.app.Application
import app.ads.levelplay.LevelPlayAds
import app.api.CrashlyticsRepository
import com.calvotor.segacatcher.global.Prefs

/** LevelPlay 広告 (LevelPlayAdsProvider から呼ばれる) */
object AdsModule {
    fun provideLevelPlayAds(application: Application, prefs: Prefs, crashlytics: CrashlyticsRepository): LevelPlayAds =
        LevelPlayAds(application, prefs, crashlytics)
}
