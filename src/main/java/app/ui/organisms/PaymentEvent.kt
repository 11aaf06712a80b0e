package app.ui.organisms

import android.icu.util.Calendar
import app.model.PaymentItem
import app.model.PaymentMethod

internal sealed interface PaymentEvent {
    object Back : PaymentEvent
    object Refresh : PaymentEvent
    data class OnContinueWithCurrentMethod(val paymentMethod: PaymentMethod) : PaymentEvent
    object OnShowCreditCardPrompt : PaymentEvent
    data class OnHideCreditCardPrompt(val hide: Boolean) : PaymentEvent
    data class OnSelectCreditCardFromPrompt(val creditCardPaymentMethod: PaymentMethod) : PaymentEvent
    data class OnConfirmPayment(val item: PaymentItem) : PaymentEvent
    data class OnOpenDatePicker(val calendar: Calendar?) : PaymentEvent
    data class OnDatePicked(val selectedDateMillis: Long) : PaymentEvent
    data class OnRegisterBirthDay(val calendar: Calendar) : PaymentEvent
    object Dismiss : PaymentEvent
    object Reset : PaymentEvent
    object Retry : PaymentEvent
    object Close : PaymentEvent
    data class OnChangeUsePoints(val usePoints: Boolean) : PaymentEvent
    data class OnChangeInputPoints(val inputPoints: String) : PaymentEvent
}
