/*
 * Draws the modal overlay of a payment flow from a Prompt value and turns each dialog's button
 * presses into PaymentEvent values sent to onEvent. One composable picks a dialog for each Prompt
 * case inside a full-screen box padded above the navigation bar. Small private helpers build the
 * events, and some of them read data carried by the Prompt that was shown.
 */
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
import app.ui.organisms.GendaPointUsageDialogContent as pointUsageDialogContent
import com.calvotor.segacatcher.StringResIds

@Composable
fun ChargeAmountSelectionDialogs(
	dialogState: Prompt,
	onEvent: (PaymentEvent) -> Unit,
) {
	// Retry and Closed draw nothing at all, not even the backdrop, so the matching when branches
	// below never run.
	if (dialogState == Prompt.Retry || dialogState == Prompt.Closed) return
	// Density is needed to turn the navigation-bar inset, which is in pixels, into dp.
	val density = LocalDensity.current
	// Keeps the dialog content above the navigation bar
	val bottomPadding = with(density) { WindowInsets.navigationBars.getBottom(this).toDp() }
	// Fills the screen with the surface colour and centres whichever dialog the when below picks.
	Box(
		modifier =
			Modifier
				.background(AppColors.surface)
				.fillMaxSize()
				.padding(bottom = bottomPadding)
				.clickable(enabled = false, onClick = ::onNoop),
		contentAlignment = Alignment.Center,
	) {
		// Each branch forwards its callbacks through an emit helper, so any change to which
		// PaymentEvent a button sends belongs in those helpers.
		when (dialogState) {
			Prompt.Retry -> Unit
			Prompt.Closed -> Unit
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
					// The start button passes the whole AgeVerification state so that
					// emitCalendarConfirm can read its stored calendar.
					AgeVerificationDialog(
						onStartVerification = { emitCalendarConfirm(onEvent, dialogState) },
						onCancel = { emitCalendarDismiss(onEvent) },
					)
				}
			}
			Prompt.Cancelled -> {
				MessageDialog(
					messageText = TextResource(textRes = StringResIds.cancelledTitle),
					secondaryText = TextResource(textRes = StringResIds.cancelledMessage),
					firstButtonInfo =
						DialogButton(
							displayText = TextResource(textRes = StringResIds.cancelledButton),
							onClick = { emitOptionDismiss(onEvent) },
						),
				)
			}
			is Prompt.ErrorMessage -> {
				// The message comes as raw text from the state rather than as a string resource.
				MessageDialog(
					messageText = TextResource(text = dialogState.message),
					firstButtonInfo =
						DialogButton(
							displayText = TextResource(textRes = StringResIds.dialogButton),
							onClick = { emitPrimaryEvent(onEvent) },
						),
				)
			}
			is Prompt.DatePicker -> {
				// The previously selected millis are shown, and each pick is reported as
				// DatePicked.
				DatePickerDialog(
					selectedDateMillis = dialogState.selectedDateMillis,
					onDateSelect = { emitLongEvent(onEvent, it) },
				)
			}
			Prompt.Confirmed -> {
				MessageDialog(
					messageText = TextResource(textRes = StringResIds.confirmedTitle),
					secondaryText = TextResource(textRes = StringResIds.confirmedMessage),
					firstButtonInfo =
						DialogButton(
							displayText = TextResource(textRes = StringResIds.dialogButton),
							onClick = { emitCloseEvent(onEvent) },
						),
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
					// Continue keeps the state's selectedPaymentMethod, and the credit-card choice
					// sends its creditCardPaymentMethod.
					CreditCardPromptDialog(
						comparisonTableImageUrl = dialogState.comparisonTableImageUrl,
						onContinue = { emitPaymentMethodEvent(onEvent, dialogState) },
						onSelectCreditCard = { emitCreditCardEvent(onEvent, dialogState) },
						onDontShowAgainChange = { hide -> emitBooleanEvent(onEvent, hide) },
					)
				}
			}
			is Prompt.GendaPointUsage ->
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

/**
 * Confirming and dismissing the success dialog both send Back.
 */
private fun emitSuccessConfirm(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Back)

private fun emitSuccessDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Back)

/**
 * The cast holds only because this helper is called from the CreditCardPrompt branch alone, and
 * any other Prompt would throw ClassCastException.
 */
private fun emitPaymentMethodEvent(
	event: (PaymentEvent) -> Unit,
	dialogState: Prompt,
) = event(PaymentEvent.ContinueWithCurrentMethod((dialogState as Prompt.CreditCardPrompt).selectedPaymentMethod))

private fun emitCreditCardEvent(
	event: (PaymentEvent) -> Unit,
	dialogState: Prompt,
) = event(PaymentEvent.SelectCreditCardFromPrompt((dialogState as Prompt.CreditCardPrompt).creditCardPaymentMethod))

/**
 * The dont-show-again toggle is forwarded unchanged, so true becomes HideCreditCardPrompt(true).
 */
private fun emitBooleanEvent(
	event: (PaymentEvent) -> Unit,
	hide: Boolean,
) = event(PaymentEvent.HideCreditCardPrompt(hide))

/**
 * Confirming points closes the flow, while cancelling goes Back.
 */
private fun emitPointConfirm(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Close)

private fun emitPointCancel(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Back)

/**
 * Confirming the dismissed dialog sends ShowCreditCardPrompt, which asks for the credit-card
 * prompt.
 */
private fun emitDismissedConfirm(event: (PaymentEvent) -> Unit) = event(PaymentEvent.ShowCreditCardPrompt)

private fun emitDismissedDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Close)

private fun emitCalendarEvent(
	event: (PaymentEvent) -> Unit,
	calendar: Calendar,
) = event(PaymentEvent.OpenDatePicker(calendar))

/**
 * When the AgeVerification state holds a calendar, that calendar is registered as the birthday.
 * When it holds null, the date picker is opened with no preset date, so the two outcomes never
 * both happen.
 */
private fun emitCalendarConfirm(
	event: (PaymentEvent) -> Unit,
	dialogState: Prompt,
) = (dialogState as Prompt.AgeVerification).calendar?.let { event(PaymentEvent.RegisterBirthDay(it)) } ?: event(PaymentEvent.OpenDatePicker(null))

/**
 * Cancelling age verification sends Back.
 */
private fun emitCalendarDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Back)

private fun emitOptionDismiss(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Back)

private fun emitCloseEvent(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Back)

/**
 * The value is the epoch-millis date from DatePickerDialog, wrapped as DatePicked.
 */
private fun emitLongEvent(
	event: (PaymentEvent) -> Unit,
	value: Long,
) = event(PaymentEvent.DatePicked(value))

/**
 * The error dialog's only button sends Back.
 */
private fun emitPrimaryEvent(event: (PaymentEvent) -> Unit) = event(PaymentEvent.Back)

/**
 * Serves as the click handler for the disabled clickable on the backdrop.
 */
private fun onNoop() = Unit
