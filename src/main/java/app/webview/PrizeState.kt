/*
 * States for a prize flow: none, ready, and a prize-get state that carries an optional Bundle and
 * a no-stock flag, each with a finishing counterpart.
 */
package app.webview

import android.os.Bundle

sealed interface PrizeState {

    data object None : PrizeState

    data object Ready : PrizeState

    data class PrizeGet(
        val bundle: Bundle?, val isNoStock: Boolean
    ) : PrizeState

    data object FinishReady : PrizeState

    data class FinishPrizeGet(
        val bundle: Bundle?, val isNoStock: Boolean
    ) : PrizeState

}
