/*
 * Lists every action the payment screen can send to its handler as a closed set, so a when over
 * PaymentEvent can be exhaustive; actions without data are singletons and the rest carry their
 * payload.
 */
package app.ui.organisms

import android.icu.util.Calendar
import app.model.PaymentItem
import app.model.PaymentMethod

sealed interface PaymentEvent {
    object Back : PaymentEvent
    object Refresh : PaymentEvent
    data class ContinueWithCurrentMethod(val paymentMethod: PaymentMethod) : PaymentEvent
    object ShowCreditCardPrompt : PaymentEvent
    data class HideCreditCardPrompt(val hide: Boolean) : PaymentEvent
    data class SelectCreditCardFromPrompt(val creditCardPaymentMethod: PaymentMethod) : PaymentEvent
    data class ConfirmPayment(val item: PaymentItem) : PaymentEvent
    data class OpenDatePicker(val calendar: Calendar?) : PaymentEvent
    data class DatePicked(val selectedDateMillis: Long) : PaymentEvent
    data class RegisterBirthDay(val calendar: Calendar) : PaymentEvent
    object Dismiss : PaymentEvent
    object Reset : PaymentEvent
    object Retry : PaymentEvent
    object Close : PaymentEvent
    data class ChangeUsePoints(val usePoints: Boolean) : PaymentEvent
    /**
     * Carries the raw text as typed, so parsing and validating the point amount falls to whoever
     * handles this event.
     */
    data class ChangeInputPoints(val inputPoints: String) : PaymentEvent
}
