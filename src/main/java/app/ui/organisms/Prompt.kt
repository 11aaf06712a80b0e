/*
 * Lists the dialog and overlay states a screen can be in as one sealed interface, so a when over
 * it must handle every case. Parameterless states are singleton objects. States that carry data
 * are data classes and compare by value.
 */
package app.ui.organisms

import android.icu.util.Calendar
import app.model.PaymentItem
import app.model.PaymentMethod
import app.model.PointValidationError
import app.model.PointsInfo
import app.model.SimulatedRateInfo

sealed interface Prompt {

    object Closed : Prompt

    object Loading : Prompt

    data class ErrorMessage(val message: String) : Prompt

    object Success : Prompt

    object Retry : Prompt

    object Dismissed : Prompt

    object Confirmed : Prompt

    object Cancelled : Prompt

    object PointDialog : Prompt

    /**
     * A nullable selection, passed on as DatePickerDialog's selectedDateMillis, where null starts
     * the picker at 0L.
     */
    data class DatePicker(
        val selectedDateMillis: Long?
    ) : Prompt

    data class CreditCardPrompt(
        val comparisonTableImageUrl: String,
        val selectedPaymentMethod: PaymentMethod,
        val creditCardPaymentMethod: PaymentMethod
    ) : Prompt

    data class AgeVerification(
        val calendar: Calendar?
    ) : Prompt

    /**
     * The entered points are kept as raw text, next to their validation error and the simulation's
     * loading, result and error flags.
     */
    data class GendaPointUsage(
        val selectedItem: PaymentItem,
        val gendaPointsInfo: PointsInfo,
        val usePoints: Boolean,
        val inputPoints: String,
        val pointValidationError: PointValidationError?,
        val isSimulateLoading: Boolean,
        val simulatedRateInfo: SimulatedRateInfo?,
        val isSimulateError: Boolean
    ) : Prompt
}
