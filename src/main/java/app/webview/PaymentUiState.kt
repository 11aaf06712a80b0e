/*
 * Holds the payment selection screen's state as an immutable data class that starts as Loading
 * with no method chosen, a Retry prompt and no URLs.
 */
package app.webview

import app.model.PaymentMethod
import app.ui.organisms.Prompt

/**
 * UI state for the payment selection screen.
 */
data class PaymentUiState(
    val screenState: PaymentViewModel.PaymentViewState = PaymentViewModel.PaymentViewState.Loading,
    val selectedPaymentMethod: PaymentMethod? =  null,
    val dialogState: Prompt = Prompt.Retry,
    val gendaPointPageUrl: String? = null,
    val gendaPointComboUrl: String? = null,
    val termsUrl: String? = null,
    val tradeLawUrl: String? = null,
) {
    /**
     * Lists all seven properties in declaration order, so any unset URL prints as null.
     */
    override fun toString(): String {
        // The printed prefix reads PaymentUIState, with different capitalisation from the class
        // name.
        return ("PaymentUIState(screenState=" + this.screenState +
        ", selectedPaymentMethod=" + this.selectedPaymentMethod +
        ", dialogState=" + this.dialogState +
        ", gendaPointPageUrl=" + this.gendaPointPageUrl +
        ", gendaPointComboUrl=" + this.gendaPointComboUrl +
        ", termsUrl=" + this.termsUrl +
        ", tradeLawUrl=" + this.tradeLawUrl + ")"
        )
    }
}
