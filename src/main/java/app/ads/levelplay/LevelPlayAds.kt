/*
 * Wraps LevelPlay mediation to run one banner and one rewarded ad. Startup initialization retries
 * with growing waits; on success it also creates and preloads the rewarded ad. The class is its
 * own banner listener, and it turns the banner's load callback into a suspending return through a
 * stored one-shot callback. The rewarded ad's callbacks drive a per-auction state map, so the
 * reward is reported exactly once, whichever of the reward and close callbacks comes first.
 * Results go to a single AdCallback set through setListener2.
 */
package app.ads.levelplay

import app.api.CrashlyticsRepository
import android.app.Activity
import android.app.Application
import com.calvotor.segacatcher.global.Prefs
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LevelPlayAds(
    private val application: Application,
    private val prefs: Prefs,
    private val crashlytics: CrashlyticsRepository,
) : LevelPlayBannerAdViewListener {
    /**
     * 広告状態
     */
    enum class AdState {
        /**
         * Available, Open, Rewarded and Failed are set by the rewarded listener. Close and
         * CloseBeforeRewarded mark that the ad has been dismissed.
         */
        Available,
        Open,
        Rewarded,
        Close,
        CloseBeforeRewarded,
        Failed
    }

    companion object {
        /**
         * A count of 2 gives true and 3 gives false, so counts 0 to 2 are allowed.
         */
        fun isBelowThreshold(attempts: Int): Boolean {
            return attempts < 3
        }

        /** リワード動画ボタンの表示（1日3回まで） */
        fun isRewardVideoVisible(rewardVideoCount: Int): Boolean = isBelowThreshold(rewardVideoCount)

        interface AdCallback {
            fun onAvailabilityChanged(result: Boolean)
            fun onRewarded()
            fun onAdFailed()
        }
    }

    private var bannerView: LevelPlayBannerAdView? = null
    /**
     * Set only by the banner listener callbacks. Once true, loadBannerAd returns the cached view
     * without loading again.
     */
    private var bannerLoaded: Boolean = false
    private var pendingBannerCallback: ((LevelPlayBannerAdView?) -> Unit)? = null
    private var initialized: Boolean = false
    private var listener: AdCallback? = null
    private var rewardedAd: LevelPlayRewardedAd? = null
    /**
     * Keyed by auction ID, so callbacks from different ad impressions keep separate states.
     * Entries are overwritten but never removed.
     */
    private val adStates = mutableMapOf<String, AdState>()
    private val rewardedListener = object : LevelPlayRewardedAdListener {
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {}
        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            // Open at close means no reward has arrived yet. Storing CloseBeforeRewarded lets a
            // later onAdRewarded still pay out.
            when (adStates[adInfo.auctionId]) {
                AdState.Open -> adStates[adInfo.auctionId] = AdState.CloseBeforeRewarded
                AdState.Rewarded -> {
                    listener?.onRewarded()
                    adStates[adInfo.auctionId] = AdState.Close
                }

                AdState.Failed -> {
                    listener?.onAdFailed()
                    adStates[adInfo.auctionId] = AdState.Close
                }

                else -> adStates[adInfo.auctionId] = AdState.Close
            }
            // Queues the next rewarded ad after each close, whatever the outcome.
            rewardedAd?.loadAd()
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            adStates[adInfo.auctionId] = AdState.Open
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            crashlytics.recordException(Exception("IronSource onAdDisplayFailed code: ${error.errorCode}"))

            // The failure is reported to the AdCallback only if onAdClosed later fires for the
            // same auction.
            adStates[adInfo.auctionId] = AdState.Failed

            rewardedAd?.loadAd()
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}

        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            adStates[adInfo.auctionId] = AdState.Available
            listener?.onAvailabilityChanged(true)
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            listener?.onAvailabilityChanged(false)
            error.errorMessage
        }

        // The reward is reported at once only if the close already happened. While the ad is still
        // open, reporting waits until onAdClosed sees Rewarded.
        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
            when (adStates[adInfo.auctionId]) {
                AdState.CloseBeforeRewarded -> listener?.onRewarded()
                AdState.Open -> adStates[adInfo.auctionId] = AdState.Rewarded
                else -> {}
            }
        }
    }
    /**
     * Lets only one loadBannerAd run at a time, so pendingBannerCallback has a single owner.
     */
    private val mutex = Mutex()

    private fun createBannerView() {
        // The banner is created only once. The listener is attached only on that first creation,
        // because the else branch returns early.
        if (bannerView == null) {
            val adSize =
                LevelPlayAdSize.createAdaptiveAdSize(application) ?: LevelPlayAdSize.BANNER
            val config =
                LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(adSize).build()

            bannerView =
                LevelPlayBannerAdView(
                    application,
                    "YOUR_BANNER_AD_UNIT_ID",
                    config
                )
        } else {
            return
        }
        bannerView?.setBannerListener(this)
    }

    private fun initRewardedAd() {
        try {
            rewardedAd = LevelPlayRewardedAd("YOUR_REWARDED_AD_UNIT_ID")
            rewardedAd?.setListener(rewardedListener)
            rewardedAd?.loadAd()
        } catch (e: Exception) {
            crashlytics.recordException(Exception("Failed to initialize rewarded ad: ${e.message}", e))
        }
    }

    /**
     * Each failure halves the remaining attempts budget by one and doubles the wait. With the
     * defaults, five init calls are made, with waits of 1000, 2000, 4000, 8000 and 16000 ms after
     * the failures, about 31 seconds in total, before returning false.
     */
    suspend fun initWithRetry(
        attempts: Int = 5,
        delayMillis: Long = 1000L
    ): Boolean {
        if (attempts <= 0) {
            return false
        }
        initialized = suspendCancellableCoroutine { cont ->
            val initListener = object : LevelPlayInitListener {
                override fun onInitFailed(error: LevelPlayInitError) {
                    // 失敗したことを呼び出し元へ通知
                    cont.resume(false)
                }

                override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                    // 初期化成功後に追加処理を実行
                    initRewardedAd()
                    cont.resume(true)
                }
            }

            // 初期化処理本体
            val initRequest = LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY")
                // ユーザーIDを設定
                .withUserId(prefs.userId.toString())
                .build()
            LevelPlay.init(application, initRequest, initListener)
            cont.invokeOnCancellation { }
        }
        if (initialized) {
            return true
        } else {
            // 少し待機してから再試行。待機時間は指数バックオフで増加
            delay(delayMillis)
            return initWithRetry(attempts - 1, delayMillis * 2)
        }
    }

    fun isRewardedAdReady(): Boolean {
        // Returns false before initialization has created the rewarded ad.
        return rewardedAd?.isAdReady ?: false
    }

    /**
     * Returns the cached banner if it is loaded. Otherwise it initializes if needed, then creates
     * and loads the banner. It suspends until onAdLoaded or onAdLoadFailed resumes it with the
     * view or with null.
     */
    suspend fun loadBannerAd(): LevelPlayBannerAdView? {
        return mutex.withLock {
            val existing = bannerView
            if (existing != null && bannerLoaded) {
                return existing
            }

            if (!initialized) {
                val success = initWithRetry()
                // 広告の初期化がまだ済んでいなければ再試行
                // まだ初期化できなかった場合は広告読み込みを断念する
                if (!success) {
                    crashlytics.recordException(AdException(ErrorCode.NOT_INITIALIZED))
                    return null
                }
            }

            createBannerView()

            val result = suspendCancellableCoroutine<LevelPlayBannerAdView?> { cont ->
                pendingBannerCallback = { view ->
                    cont.resume(view)
                }

                bannerView?.loadAd()

                // Clearing the callback on cancellation stops a late listener call from resuming a
                // coroutine that has already been cancelled.
                cont.invokeOnCancellation {
                    pendingBannerCallback = null
                }
            }
            return result
        }
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // Resumes the suspended loadBannerAd with the view. Clearing the callback afterwards keeps
        // a repeat callback from resuming it twice.
        pendingBannerCallback?.invoke(bannerView)
        pendingBannerCallback = null
        bannerLoaded = true

        adInfo.toString()
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        pendingBannerCallback?.invoke(null)
        pendingBannerCallback = null
        // Leaves the view in place but unloaded, so the next loadBannerAd tries loading it again.
        bannerLoaded = false

        error.errorMessage
    }

    fun notifyAvailability() {
        // Reports false when the rewarded ad has not been created.
        listener?.onAvailabilityChanged(rewardedAd?.isAdReady ?: false)
    }

    fun setListener2(listener: AdCallback) {
        // Only one listener is kept; each call replaces the previous one.
        this.listener = listener
    }

    fun showRewardedAd(activity: Activity, max: Int) {
        // Not ready reports failure and starts a new load. A capped placement reports failure
        // without reloading.
        if (rewardedAd?.isAdReady == true) {
            if (!LevelPlayRewardedAd.isPlacementCapped("DefaultRewardedVideo")) {
                rewardedAd?.showAd(
                    activity,
                    "DefaultRewardedVideo"
                )
            } else {
                listener?.onAdFailed()
            }
        } else {
            listener?.onAdFailed()
            rewardedAd?.loadAd()
        }
    }
}
