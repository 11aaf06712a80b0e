/*
 * Holds the immutable values a charge-amount selection screen renders: the payment method's title,
 * subtitle and icon, an available-points count, several flags and the charge items.
 */
package app.compose.template

import app.model.PaymentItem

data class ChargeAmountSelectionState(
    val paymentMethodTitle: String,
    val paymentMethodSubtitle: String?,
    val paymentMethodIconUrl: String?,
    val availableGendaPoints: Int,
    val isGendaIdUser: Boolean,
    val isGendaPointServiceAvailable: Boolean,
    val chargeItems: List<PaymentItem>,
    val isReviewMode: Boolean,
    val isStorePurchase: Boolean,
)
