/*
 * Sends analytics events to the Adjust SDK. The companion `init` starts the SDK with the given
 * config and is the only way to get an instance, so every tracking call comes after the SDK is
 * initialized. Each tracking method turns a GOCAdjustEvent into a token with `getAdjustToken` and
 * sends a new AdjustEvent.
 */
package com.calvotor.segacatcher.analytics.adjust

import app.util.getAdjustToken
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

class AdjustUtils private constructor() {
    companion object {
        fun init(config: AdjustConfig): AdjustUtils {
            Adjust.initSdk(config)
            return AdjustUtils()
        }
    }

    fun trackEvent(event: GOCAdjustEvent) {
        Adjust.trackEvent(AdjustEvent(event.getAdjustToken()))
    }

    fun trackPlayCountEvent(count: Int) {
        // Only exact milestone counts send an event. For example, 30 matches Count30 and sends
        // PLAY_COUNT_30, while 31 or 250 match no entry and send nothing.
        PlayCountEvent.entries.firstOrNull { count == it.count }?.also {
            Adjust.trackEvent(
                AdjustEvent(
                    it.event.getAdjustToken()
                )
            )
        }
    }

    fun trackPurchasePointEvent(revenue: Double, currency: String) {
        val adjustEvent = AdjustEvent(GOCAdjustEvent.PURCHASE_POINT.getAdjustToken()).apply {
            // Revenue goes on the event together with the caller's currency code, unchanged.
            setRevenue(revenue, currency)
        }
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * Maps each milestone play count to its event. A count missing from this list is never
     * tracked.
     */
    private enum class PlayCountEvent(val count: Int, val event: GOCAdjustEvent) {
        Count10(10, GOCAdjustEvent.PLAY_COUNT_10),
        Count30(30, GOCAdjustEvent.PLAY_COUNT_30),
        Count50(50, GOCAdjustEvent.PLAY_COUNT_50),
        Count60(60, GOCAdjustEvent.PLAY_COUNT_60),
        Count70(70, GOCAdjustEvent.PLAY_COUNT_70),
        Count80(80, GOCAdjustEvent.PLAY_COUNT_80),
        Count90(90, GOCAdjustEvent.PLAY_COUNT_90),
        Count100(100, GOCAdjustEvent.PLAY_COUNT_100),
        Count150(150, GOCAdjustEvent.PLAY_COUNT_150),
        Count200(200, GOCAdjustEvent.PLAY_COUNT_200),
    }
}
