/*
 * Packs a booth status, an assist gauge state and a nullable canChangeBooth flag into one Triple,
 * in that order, without changing any of them.
 */
package app.webview

import com.calvotor.segacatcher.domain.model.AssistGaugeState
import app.model.BoothStatus

// State combination container for analysis
private class StateCombiner {
    fun combine(
        boothStatus: BoothStatus,
        assistGauge: AssistGaugeState,
        prizeCanChange: Boolean?
    ): Triple<BoothStatus, AssistGaugeState, Boolean?> {
        return Triple(boothStatus, assistGauge, prizeCanChange)
    }
}
