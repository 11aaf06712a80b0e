// Stand-in for the LevelPlay rewarded ad (see com/unity3d/mediation/LevelPlay.kt). loadAd() fills unless a test's own
// call LevelPlay.setFill(false) says "no fill"; showAd() plays the ad at once: displayed, rewarded, closed; the ad is then used.
package com.unity3d.mediation.rewarded

import android.app.Activity
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

class LevelPlayRewardedAd(val adUnitId: String) {
    private var listener: LevelPlayRewardedAdListener? = null
    private var loaded: LevelPlayAdInfo? = null

    val isAdReady: Boolean
        get() = loaded != null

    fun setListener(listener: LevelPlayRewardedAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        if (LevelPlay.hasFill()) {
            val info = LevelPlay.nextAdInfo(adUnitId)
            loaded = info
            listener?.onAdLoaded(info)
        } else {
            listener?.onAdLoadFailed(LevelPlayAdError(adUnitId, 509, "No fill"))
        }
    }

    fun showAd(activity: Activity, placementName: String?) {
        val info = loaded ?: return
        loaded = null
        listener?.onAdDisplayed(info)
        listener?.onAdRewarded(LevelPlayReward(placementName ?: "DefaultRewardedVideo", 1), info)
        listener?.onAdClosed(info)
    }

    companion object {
        @JvmStatic
        fun isPlacementCapped(placementName: String): Boolean = false
    }
}

class LevelPlayReward(val name: String, val amount: Int)

interface LevelPlayRewardedAdListener {
    fun onAdClicked(adInfo: LevelPlayAdInfo)
    fun onAdClosed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo)
    fun onAdInfoChanged(adInfo: LevelPlayAdInfo)
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo)
}
