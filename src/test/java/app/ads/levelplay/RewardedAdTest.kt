package app.ads.levelplay

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AdsModule
import app.di.RepositoryModule
import com.calvotor.segacatcher.global.Prefs
import com.unity3d.mediation.LevelPlay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class RewardedAdTest {

    @Test
    fun rewardOnlyForAWatchedAdAndNoAdMeansFailure() = runBlocking {
        AndroidKeyStoreStandIn.register()
        Prefs.init(ApplicationProvider.getApplicationContext())
        val ads = AdsModule.provideLevelPlayAds(ApplicationProvider.getApplicationContext(), Prefs.getInstance(), RepositoryModule.provideCrashlyticsRepository())
        val events = mutableListOf<String>()
        ads.setListener2(object : LevelPlayAds.Companion.AdCallback {
            override fun onAvailabilityChanged(result: Boolean) { events.add("available=$result") }
            override fun onRewarded() { events.add("rewarded") }
            override fun onAdFailed() { events.add("failed") }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        LevelPlay.setFill(false)
        ads.initWithRetry()
        ads.showRewardedAd(activity, 3)
        assertEquals(listOf("available=false", "failed", "available=false"), events)

        events.clear()
        LevelPlay.setFill(true)
        ads.showRewardedAd(activity, 3) // 読み込み済みの広告がない: 失敗して読み込み直す
        ads.showRewardedAd(activity, 3)
        assertEquals(listOf("failed", "available=true", "rewarded", "available=true"), events)
    }
}
