/*
 * Turns a Prompt.GendaPointUsage state into the dialog's inputs. It parses the typed points, works
 * out the remaining amount and whether confirming is allowed, builds both button descriptors, and
 * maps each user action to a PaymentEvent through onEvent. It holds no local state: toggles and
 * typed text are only forwarded as events, and what is shown depends entirely on dialogState.
 */
package app.ui.organisms

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds

@Composable
fun GendaPointUsageDialogContent(
    dialogState: Prompt.GendaPointUsage,
    onEvent: (PaymentEvent) -> Unit,
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // The dialog takes 60% of the window height
    val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.6f

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(maxHeight)
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        // Points count only when the toggle is on and text was typed. For example, "300" gives
        // 300, while "abc" or a number beyond the Int range gives null from toIntOrNull and then
        // 0.
        val inputPointsInt = if (dialogState.usePoints && dialogState.inputPoints.isNotEmpty()) {
            dialogState.inputPoints.toIntOrNull().orZero()
        } else {
            0
        }
        // With a price of 1000 and 300 points the remainder is 700. With 1500 points it would be
        // -500, which is clamped to 0.
        val nowPoints = if (dialogState.usePoints && dialogState.inputPoints.isNotEmpty()) {
            (dialogState.selectedItem.itemPrice - inputPointsInt).coerceAtLeast(0)
        } else {
            dialogState.selectedItem.itemPrice
        }

        // ---- PositiveButton定義 ----
        val positiveEnabled =
            dialogState.pointValidationError == null &&
                    (inputPointsInt > 0 || !dialogState.usePoints) &&
                    dialogState.selectedItem.itemPrice > 0

        // Confirm is enabled only when there is no validation error, the price is above zero, and
        // either points are off or a positive amount was parsed. So points on with "0" or "abc"
        // keeps it disabled.
        val positiveButtonInfo = DialogButton(
            displayText = TextResource(textRes = StringResIds.gendaPointUsagePositive),
            enable = positiveEnabled,
            onClick = {
                onEvent(PaymentEvent.ConfirmPayment(dialogState.selectedItem))
            }
        )

        // ---- NegativeButton定義 ----
        val negativeButtonInfo = DialogButton(
            displayText = TextResource(textRes = StringResIds.gendaPointUsageNegative),
            onClick = { onEvent(PaymentEvent.Back) }
        )

        // totalPoints receives the item price, nowPoints the clamped remainder and pointsUse the
        // parsed amount, so the summary adds up when points are used.
        GendaPointUsageDialog(
            positiveButtonInfo = positiveButtonInfo,
            negativeButtonInfo = negativeButtonInfo,

            productInfo = GendaPointProductInfo(
                product = dialogState.selectedItem.itemTitle,
                nowPoints = nowPoints,
                totalPoints = dialogState.selectedItem.itemPrice,
                pointsUse = inputPointsInt,
                usePoints = dialogState.usePoints
            ),

            gendaPointState = GendaPointDialogState(
                gendaPointsInfo = dialogState.gendaPointsInfo,
                usePoints = dialogState.usePoints,
                inputPoints = dialogState.inputPoints,
                pointValidationError = dialogState.pointValidationError,
                isSimulateLoading = dialogState.isSimulateLoading,
                simulatedRateInfo = dialogState.simulatedRateInfo,
                isSimulating = dialogState.isSimulateError,
            ),

            callbacks = GendaPointDialogCallbacks(
                onChangeUsePoints = { onEvent(PaymentEvent.ChangeUsePoints(it)) },
                onChangeInputPoints = { onEvent(PaymentEvent.ChangeInputPoints(it)) },
                onClickRateHelp = { onEvent(PaymentEvent.Dismiss) },
                onClickReload = { onEvent(PaymentEvent.Retry) },
            )
        )
    }
}

/**
 * Maps null to 0, so unparsable input is treated as no points rather than failing.
 */
private fun Int?.orZero(): Int = this ?: 0
