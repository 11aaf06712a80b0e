/*
 * Shows a one-shot animation driven by a shared prize state. Ready plays the start animation and
 * PrizeGet plays the prize animation. When either one finishes, the state moves to its Finish
 * counterpart, so the next recomposition draws nothing. None and both Finish states render
 * nothing.
 */
package app.ui.organisms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.compose.molecules.PrizeAnimation
import app.compose.molecules.StartAnimation
import app.webview.PrizeState

@Composable
fun GameAnimation(
    animationState: MutableState<PrizeState>
) {
    when (animationState.value) {

        is PrizeState.Ready -> {
            StartAnimation(
                onFinished = { resetAnimation(animationState) }
            )
        }

        is PrizeState.PrizeGet -> {
            // The value is read through the state holder, so Kotlin cannot smart-cast it and it
            // needs an explicit cast.
            val prizeGet = animationState.value as PrizeState.PrizeGet
            PrizeAnimation(
                onFinished = { showPrizeAnimation(animationState, prizeGet) }
            )
        }

        is PrizeState.None,
        is PrizeState.FinishReady,
        is PrizeState.FinishPrizeGet -> Unit
    }
}

private fun resetAnimation(state: MutableState<PrizeState>) {
    state.value = PrizeState.FinishReady
}

private fun showPrizeAnimation(
    state: MutableState<PrizeState>,
    current: PrizeState.PrizeGet
) {
    // Copies bundle and isNoStock forward so the finished state keeps the prize data.
    state.value = PrizeState.FinishPrizeGet(
        bundle = current.bundle,
        isNoStock = current.isNoStock
    )
}
