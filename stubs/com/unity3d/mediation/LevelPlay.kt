// Stand-in for the LevelPlay (ironSource/Unity) mediation SDK, com.unity3d.ads-mediation:mediation-sdk, which no
// Maven registry here serves. Only the members the app calls. Initialisation succeeds at once; each load gets an ad
// (a grey banner box, a rewarded ad that plays at once) unless a test's own call LevelPlay.setFill(false) gives "no fill".
package com.unity3d.mediation

import android.content.Context

object LevelPlay {
    @Volatile
    private var fill = true

    /** Stand-in control: whether the next loads get an ad (true by default; false, "no fill", only by a test's own call). */
    @JvmStatic
    fun setFill(value: Boolean) {
        fill = value
    }

    @JvmStatic
    fun hasFill(): Boolean = fill

    @JvmStatic
    fun init(context: Context, request: LevelPlayInitRequest, listener: LevelPlayInitListener) {
        listener.onInitSuccess(LevelPlayConfiguration(request.appKey, request.userId))
    }

    private var auction = 0

    @JvmStatic
    @Synchronized
    fun nextAdInfo(adUnitId: String): LevelPlayAdInfo = LevelPlayAdInfo("auction-${++auction}", adUnitId)
}

class LevelPlayInitRequest private constructor(val appKey: String, val userId: String?) {
    class Builder(private val appKey: String) {
        private var userId: String? = null
        fun withUserId(userId: String): Builder = apply { this.userId = userId }
        fun build(): LevelPlayInitRequest = LevelPlayInitRequest(appKey, userId)
    }
}

class LevelPlayConfiguration(val appKey: String, val userId: String?)

class LevelPlayInitError(val errorCode: Int, val errorMessage: String)

interface LevelPlayInitListener {
    fun onInitFailed(error: LevelPlayInitError)
    fun onInitSuccess(configuration: LevelPlayConfiguration)
}

class LevelPlayAdInfo(val auctionId: String, val adUnitId: String) {
    override fun toString() = "LevelPlayAdInfo(auctionId=$auctionId, adUnitId=$adUnitId)"
}

class LevelPlayAdError(val adUnitId: String?, val errorCode: Int, val errorMessage: String)

class LevelPlayAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = LevelPlayAdSize(320, 50)

        @JvmStatic
        fun createAdaptiveAdSize(context: Context): LevelPlayAdSize? =
            LevelPlayAdSize((context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density).toInt(), 50)
    }
}
