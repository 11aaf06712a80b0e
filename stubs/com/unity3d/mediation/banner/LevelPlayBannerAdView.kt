// Stand-in for the LevelPlay banner view (see com/unity3d/mediation/LevelPlay.kt): a plain grey box of the banner's size;
// loadAd() reports a loaded ad (the box), or "no fill" (code 509) after a test's own call LevelPlay.setFill(false).
package com.unity3d.mediation.banner

import android.content.Context
import android.widget.FrameLayout
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize

class LevelPlayBannerAdView(context: Context, val adUnitId: String, val config: Config) : FrameLayout(context) {
    private var listener: LevelPlayBannerAdViewListener? = null

    init {
        // a plain box, of the ad's size
        setBackgroundColor(0xFFB0BEC5.toInt())
        minimumWidth = (config.adSize.width * resources.displayMetrics.density).toInt()
        minimumHeight = (config.adSize.height * resources.displayMetrics.density).toInt()
    }

    class Config private constructor(val adSize: LevelPlayAdSize) {
        class Builder {
            private var adSize = LevelPlayAdSize.BANNER
            fun setAdSize(adSize: LevelPlayAdSize): Builder = apply { this.adSize = adSize }
            fun build(): Config = Config(adSize)
        }
    }

    fun setBannerListener(listener: LevelPlayBannerAdViewListener) {
        this.listener = listener
    }

    fun loadAd() {
        if (LevelPlay.hasFill()) listener?.onAdLoaded(LevelPlay.nextAdInfo(adUnitId))
        else listener?.onAdLoadFailed(LevelPlayAdError(adUnitId, 509, "No fill"))
    }
}

interface LevelPlayBannerAdViewListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
}
