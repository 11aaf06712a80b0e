/*
 * Renders the charge amount screen from a payment UI state, choosing one body per screen state
 * inside a full-width box padded for the navigation bar. Every user action leaves through the
 * callbacks object, and the only state held here is the remembered scroll position. The dialog
 * layer is composed after the state branch, so it sits above whichever body was chosen.
 */
package app.compose.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.ui.organisms.DismissAction
import app.ui.organisms.ChargeAmountSection
import app.ui.organisms.ChargeAmountSelectionDialogs as ChargeAmountSelectionDialog
import app.ui.organisms.ChargeItemList
import app.ui.organisms.NavigableAppBar
import app.ui.organisms.Prompt
import app.ui.organisms.PurchaseWarning
import app.ui.organisms.PurchaseWarningText
import app.compose.pages.LoadingIndicator
import app.compose.pages.LoadingScreen
import app.webview.PaymentUiState
import app.webview.PaymentViewModel
import com.calvotor.segacatcher.StringResIds
import app.compose.template.ChargeAmountSelectionCallbacks

@Composable
fun ChargeAmountSelectionTemplate(
    paymentUIState: PaymentUiState,
    dialogState: Prompt,
    callbacks: ChargeAmountSelectionCallbacks,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        // Binding the subject to state lets the ChargeAmountSelection branch read its nested state
        // through a smart cast; PaymentMethodSelection composes no body here, though the dialog
        // below still appears.
        when (val state = paymentUIState.screenState) {
            PaymentViewModel.PaymentViewState.Error -> LoadingScreen(onClickClose = callbacks.onClickClose)
            PaymentViewModel.PaymentViewState.Loading -> LoadingIndicator()
            PaymentViewModel.PaymentViewState.Warning -> {
                // The optional callbacks are wrapped in lambdas with a safe call, so
                // PurchaseWarning always receives a handler, and a tap does nothing when the
                // callback is null.
                PurchaseWarning(
                    onClickClose = callbacks.onClickClose,
                    onClickRegisterLoginId = { callbacks.onClickRegisterLoginId?.invoke() },
                    onClickChargeWithoutRegistration = { callbacks.onClickChargeWithoutRegistration?.invoke() },
                )
            }

            is PaymentViewModel.PaymentViewState.PaymentMethodSelection -> Unit
            is PaymentViewModel.PaymentViewState.ChargeAmountSelection -> {
                val s = state.state
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(color = AppColors.screenBackground),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The back navigation calls the same onClickChangePaymentMethod handler as the
                    // section's button, so leaving this screen means going back to choosing a
                    // payment method.
                    NavigableAppBar(
                        title = stringResource(StringResIds.chargeAmountSelectionTitle),
                        onClickNavigation = callbacks.onClickChangePaymentMethod,
                        dismissAction = DismissAction.BACK
                    )
                    // Only this inner column scrolls, so the app bar above it stays fixed while
                    // the amounts and warning text move.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // In review mode the payment method and points section is left out, and
                        // only the charge list and warning text are shown.
                        if (!s.isReviewMode) {
                            // Changing the payment method is offered only when isStorePurchase is
                            // false, while the points row shows only when the points service is
                            // flagged available.
                            ChargeAmountSection(
                                s.paymentMethodTitle,
                                onClickButton = callbacks.onClickChangePaymentMethod,
                                paymentMethodSubtitle = s.paymentMethodSubtitle,
                                paymentMethodIconUrl = s.paymentMethodIconUrl,
                                gendaPoint = s.availableGendaPoints,
                                isGendaId = s.isGendaIdUser,
                                isGendaPointVisible = s.isGendaPointServiceAvailable,
                                onClickGendaPointDetail = callbacks.onClickGendaPointHelp,
                                isPaymentMethodChangeAvailable = !s.isStorePurchase
                            )
                        }

                        ChargeItemList(
                            items = s.chargeItems,
                            onSelectItem = callbacks.onClickChargeItem
                        )

                        // 16 dp on the start, top and end, with 48 dp at the bottom, leaves empty
                        // space after the warning text once the list is scrolled to its end.
                        val padding = 16.dp
                        PurchaseWarningText(
                            modifier = Modifier
                                .padding(
                                    start = padding,
                                    top = padding,
                                    end = padding,
                                    bottom = 48.dp
                                ),
                            onTermsClick = callbacks.onClickTerms,
                            onTradeLawClick = callbacks.onClickTradeLaw
                        )
                    }
                }
            }
        }

        // This is composed after the when inside the Box, so the dialog is drawn on top in every
        // screen state, including Loading and Error.
        ChargeAmountSelectionDialog(
            dialogState = dialogState,
            onEvent = callbacks.onDialogEvent
        )
    }
}
