package app.ui.organisms

import android.icu.util.Calendar
import X5.PaymentItem
import X5.PaymentMethod
import X5.PointValidationError
import X5.PointsInfo
import X5.SimulatedRateInfo

internal sealed interface Prompt {

    object Closed : Prompt

    object Loading : Prompt

    data class ErrorMessage(val message: String) : Prompt

    object Success : Prompt

    object Retry : Prompt

    object Dismissed : Prompt

    object Confirmed : Prompt

    object Cancelled : Prompt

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
