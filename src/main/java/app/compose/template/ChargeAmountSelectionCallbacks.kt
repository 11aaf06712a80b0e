/*
 * Groups the handlers a charge-amount selection screen calls for clicks and dialog events; three
 * of them are nullable, while the others must always be supplied.
 */
package app.compose.template

import app.model.PaymentItem
import app.ui.organisms.PaymentEvent

data class ChargeAmountSelectionCallbacks(
    val onClickClose: () -> Unit,
    val onClickChangePaymentMethod: () -> Unit,
    val onClickGendaPointHelp: (() -> Unit)?,
    val onClickChargeItem: (PaymentItem) -> Unit,
    val onClickTerms: () -> Unit,
    val onClickTradeLaw: () -> Unit,
    val onDialogEvent: (PaymentEvent) -> Unit,
    val onClickRegisterLoginId: (() -> Unit)?,
    val onClickChargeWithoutRegistration: (() -> Unit)?,
)
