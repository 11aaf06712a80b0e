package app.compose.template

internal data class ChargeAmountSelectionCallbacks(
    val onClickClose: () -> Unit,
    val onClickChangePaymentMethod: () -> Unit,
    val onClickGendaPointHelp: (() -> Unit)?,
    val onClickChargeItem: (ChargeItem) -> Unit,
    val onClickTerms: () -> Unit,
    val onClickTradeLaw: () -> Unit,
    val onDialogEvent: (ChargeAmountSelectionViewModel.ChargeAmountSelectionDialogEvent) -> Unit,
    val onClickRegisterLoginId: (() -> Unit)?,
    val onClickChargeWithoutRegistration: (() -> Unit)?,
)
