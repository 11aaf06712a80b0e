/*
 * Adapts the payment-method-selection state for the imported template and turns each user action
 * the template reports into one PaymentEvent sent through the single onEvent callback. The page
 * keeps no state of its own, and each handler below forwards at once.
 */
package app.compose.pages

import androidx.compose.runtime.Composable
import app.compose.template.PaymentMethodSelectionTemplate as paymentMethodSelection
import app.model.PaymentMethod
import app.webview.PaymentViewModel.PaymentEvent
import app.webview.PaymentViewModel.PaymentViewState

@Composable
fun PaymentMethodSelectionPage(
    state: PaymentViewState.PaymentMethodSelection,
    onEvent: (PaymentEvent) -> Unit,
) {
    // Arguments are passed by position, so these lambdas must follow the template's parameter
    // order. Swapping two of them would send a click to the wrong event.
    paymentMethodSelection(
        state,
        { onBackCallback(onEvent) },
        { onBonusCallback(onEvent) },
        { onMethodSelectionChanged(onEvent, it) },
        { onOperationCallback(onEvent) },
        { onTermsCallback(onEvent) },
        { onPrivacyCallback(onEvent) },
    )
}

private fun onBackCallback(onEvent: (PaymentEvent) -> Unit) {
    onEvent(PaymentEvent.OnClickClose)
}

private fun onBonusCallback(onEvent: (PaymentEvent) -> Unit) {
    onEvent(PaymentEvent.OnClickBonusSpGet)
}

private fun onMethodSelectionChanged(onEvent: (PaymentEvent) -> Unit, paymentMethod: PaymentMethod) {
    onEvent(PaymentEvent.OnSelectPaymentMethod(paymentMethod))
}

private fun onOperationCallback(onEvent: (PaymentEvent) -> Unit) {
    onEvent(PaymentEvent.OnClickCardEdit)
}

private fun onTermsCallback(onEvent: (PaymentEvent) -> Unit) {
    onEvent(PaymentEvent.OnClickTerms)
}

private fun onPrivacyCallback(onEvent: (PaymentEvent) -> Unit) {
    onEvent(PaymentEvent.OnClickPrivacyPolicy)
}
