package app.compose.template

internal data class ChargeAmountSelectionState(
    val paymentMethodTitle: String,
    val paymentMethodSubtitle: String?,
    val paymentMethodIconUrl: String?,
    val availableGendaPoints: Int,
    val isGendaIdUser: Boolean,
    val isGendaPointServiceAvailable: Boolean,
    val chargeItems: ChargeItems,
    val isReviewMode: Boolean,
    val isStorePurchase: Boolean,
)
