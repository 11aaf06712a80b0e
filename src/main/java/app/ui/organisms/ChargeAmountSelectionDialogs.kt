package app.ui.organisms

import android.icu.util.Calendar
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.compose.pages.LoadingIndicator
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds

@Composable
fun ChargeAmountSelectionDialogs(
	dialogState: Prompt,
	onEvent: (PaymentEvent) -> Unit,
) {
	if (dialogState == Prompt.Retry) return
	val density = LocalDensity.current
	// Keeps the dialog content above the navigation bar
	val bottomPadding = with(density) { WindowInsets.navigationBars.getBottom(this).toDp() }
	Box(
		modifier =
			Modifier
				.background(AppColors.surface)
				.fillMaxSize()
				.padding(bottom = bottomPadding)
				.clickable(enabled = false, onClick = ::onNoop),
		contentAlignment = Alignment.Center,
	) {
		when (dialogState) {
			Prompt.Retry -> Unit
			Prompt.Loading -> {
				LoadingIndicator(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp))
			}
			Prompt.Success -> {
				Box(modifier = Modifier.padding(horizontal = 16.dp)) {
					SuccessDialog(
						onConfirm = { emitSuccessConfirm(onEvent) },
						onDismiss = { emitSuccessDismiss(onEvent) },
					)
				}
			}
			is Prompt.AgeVerification -> {
				Box(modifier = Modifier.padding(horizontal = 16.dp)) {
					AgeVerificationDialog(
						calendar = dialogState.calendar,
						onDateSelected = { emitCalendarEvent(onEvent, it) },
						onConfirm = { emitCalendarConfirm(onEvent, dialogState) },
						onDismiss = { emitCalendarDismiss(onEvent) },
					)
				}
			}
			Prompt.Cancelled -> {
				MessageDialog(
					title = TextResource(textRes = StringResIds.cancelledTitle),
					content = TextResource(textRes = StringResIds.cancelledMessage),
					button =
						DialogButton(
							displayText = TextResource(textRes = StringResIds.cancelledButton),
							onClick = { emitOptionDismiss(onEvent) },
						),
					dismissOnBack = false,
				)
			}
			is Prompt.ErrorMessage -> {
				MessageDialog(
					title = TextResource(text = dialogState.message),
					button =
						DialogButton(
							displayText = TextResource(textRes = StringResIds.dialogButton),
							onClick = { emitPrimaryEvent(onEvent) },
						),
					dismissOnBack = false,
				)
			}
			is Prompt.DatePicker -> {
				DatePickerDialog(
					selectedDateMillis = dialogState.selectedDateMillis,
					onDateSelected = { emitLongEvent(onEvent, it) },
				)
			}
			Prompt.Confirmed -> {
				MessageDialog(
					title = TextResource(textRes = StringResIds.confirmedTitle),
					content = TextResource(textRes = StringResIds.confirmedMessage),
					button =
						DialogButton(
							displayText = TextResource(textRes = StringResIds.dialogButton),
							onClick = { emitCloseEvent(onEvent) },
						),
					dismissOnBack = false,
				)
			}
			Prompt.Dismissed -> {
				Box(modifier = Modifier.padding(horizontal = 16.dp)) {
					DismissedDialog(
						onConfirm = { emitDismissedConfirm(onEvent) },
						onDismiss = { emitDismissedDismiss(onEvent) },
					)
				}
			}
			is Prompt.CreditCardPrompt -> {
				Box(modifier = Modifier.padding(horizontal = 16.dp)) {
					CreditCardPromptDialog(
						comparisonTableImageUrl = dialogState.comparisonTableImageUrl,
						onSelectPaymentMethod = { emitPaymentMethodEvent(onEvent, dialogState) },
						onSelectCreditCard = { emitCreditCardEvent(onEvent, dialogState) },
						onHide = { hide -> emitBooleanEvent(onEvent, hide) },
					)
				}
			}
			is Prompt.PointUsage ->
				pointUsageDialogContent(
					dialogState = dialogState,
					onEvent = onEvent,
				)
			Prompt.PointDialog -> {
				Box(modifier = Modifier.padding(horizontal = 16.dp)) {
					PointConfirmationDialog(
						onConfirm = { emitPointConfirm(onEvent) },
						onCancel = { emitPointCancel(onEvent) },
					)
				}
			}
		}
	}
}

private fun emitSuccessConfirm(event: (PaymentEvent) -> Unit) = event(PaymentEvent.ConfirmSuccess)

private fun emitSuccessDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.DismissDialog)

private fun emitPaymentMethodEvent(
	event: (PaymentEvent) -> Unit,
	dialogState: Prompt,
) = event(PaymentEvent.SelectPaymentMethod((dialogState as Prompt.CreditCardPrompt).selectedPaymentMethod))

private fun emitCreditCardEvent(
	event: (PaymentEvent) -> Unit,
	dialogState: Prompt,
) = event(PaymentEvent.SelectCreditCard((dialogState as Prompt.CreditCardPrompt).creditCardPaymentMethod))

private fun emitBooleanEvent(
	event: (PaymentEvent) -> Unit,
	hide: Boolean,
) = event(PaymentEvent.HideCreditCardPrompt(hide))

private fun emitPointConfirm(event: (PaymentEvent) -> Unit) = event(PaymentEvent.ConfirmPointDialog)

private fun emitPointCancel(event: (PaymentEvent) -> Unit) = event(PaymentEvent.CancelPointDialog)

private fun emitDismissedConfirm(event: (PaymentEvent) -> Unit) = event(PaymentEvent.ConfirmDismissed)

private fun emitDismissedDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.DismissDialog)

private fun emitCalendarEvent(
	event: (PaymentEvent) -> Unit,
	calendar: Calendar,
) = event(PaymentEvent.SelectBirthDate(calendar))

private fun emitCalendarConfirm(
	event: (PaymentEvent) -> Unit,
	dialogState: Prompt,
) = event(PaymentEvent.ConfirmBirthDate((dialogState as Prompt.AgeVerification).calendar))

private fun emitCalendarDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.DismissDialog)

private fun emitOptionDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.DismissDialog)

private fun emitCloseEvent(event: (PaymentEvent) -> Unit) = event(PaymentEvent.DismissDialog)

private fun emitLongEvent(
	event: (PaymentEvent) -> Unit,
	value: Long,
) = event(PaymentEvent.SelectDate(value))

private fun emitPrimaryEvent(event: (PaymentEvent) -> Unit) = event(PaymentEvent.DismissDialog)

private fun onNoop() = Unit
