package app.di

import android.app.Application
import com.adjust.sdk.AdjustConfig
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils

/** Adjust SDK の初期化 (AdjustUtilsProvider から呼ばれる) */
object AdjustModule {
    fun provideAdjustUtils(application: Application): AdjustUtils =
        AdjustUtils.init(AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION))
}
