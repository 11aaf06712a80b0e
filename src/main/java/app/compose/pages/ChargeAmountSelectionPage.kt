/*
 * Renders the charge-amount payment screen from the view model's UI state and sends each user
 * action back to the view model as an event. The view model's state flow is collected into Compose
 * state. A `when` over its screen state then picks either the amount-selection template or the
 * payment-method page, and a credit-card prompt dialog is drawn on top. Actions return through one
 * callbacks object, and dialog events are first mapped to view model events.
 */
package app.compose.pages

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.template.ChargeAmountSelectionCallbacks
import app.compose.template.ChargeAmountSelectionTemplate as chargeAmountSelectionTemplate
import app.model.PaymentItem
import app.ui.organisms.ChargeAmountSelectionDialogs as ChargeAmountSelectionDialog
import app.ui.organisms.PaymentEvent
import app.ui.organisms.Prompt
import app.webview.PaymentViewModel

/**
 * The view model defaults to the Hilt-provided instance, so navigation code can call this page
 * with no arguments.
 */
@Composable
fun ChargeAmountSelectionPage(
    viewModel: PaymentViewModel = hiltViewModel()
){
    // Collection pauses while the lifecycle is below its active state, so state changes in the
    // background cause no recomposition until the screen is visible again.
    val state = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // 第一次出現時觸發初始化
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the page enters composition, not on
        // recomposition; leaving and re-entering composition sends Init again.
        viewModel.onEvent(PaymentViewModel.UIEvent.Init(context))
    }

    // The callbacks are rebuilt on every recomposition, but each lambda only forwards to onEvent,
    // so they keep no state of their own.
    val callbacks = ChargeAmountSelectionCallbacks(
        onClickClose = { viewModel.onEvent(PaymentViewModel.UIEvent.OnClickClose) },
        onClickChangePaymentMethod = { viewModel.onEvent(PaymentViewModel.UIEvent.OnClickChangePaymentMethod) },
        onClickGendaPointHelp = { viewModel.onEvent(PaymentViewModel.UIEvent.OnClickPointHelp) },
        onClickChargeItem = { item: PaymentItem ->
            viewModel.onEvent(PaymentViewModel.UIEvent.OnClickChargeItem(item))
        },
        onClickTerms = { viewModel.onEvent(PaymentViewModel.UIEvent.OnClickTerms) },
        onClickTradeLaw = { viewModel.onEvent(PaymentViewModel.UIEvent.OnClickTradeLaw) },
        onDialogEvent = { event: PaymentEvent ->
            viewModel.onEvent(event.toUiEvent())
        },
        onClickRegisterLoginId = { viewModel.onEvent(PaymentViewModel.UIEvent.OnClickRegisterLoginId) },
        onClickChargeWithoutRegistration = { viewModel.onEvent(PaymentViewModel.UIEvent.OnClickChargeWithoutRegistration) },
    )

    // 依畫面狀態渲染內容
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Loading, Warning, Error and amount selection all use the same template, which gets the
        // full UI state to decide what to show; only payment-method selection swaps in a different
        // page.
        when(val screenState = state.value.screenState){
            PaymentViewModel.PaymentViewState.Loading,
            PaymentViewModel.PaymentViewState.Warning,
            PaymentViewModel.PaymentViewState.Error,
            is PaymentViewModel.PaymentViewState.ChargeAmountSelection -> {

                // Back is intercepted only in the amount-selection state; in Loading, Warning or
                // Error no handler is registered here, so the system default applies.
                if(state.value.screenState is PaymentViewModel.PaymentViewState.ChargeAmountSelection){
                    BackHandler(
                        onBack = { dispatchConfirm(viewModel) }
                    )
                }

                chargeAmountSelectionTemplate(
                    paymentUIState = state.value,
                    dialogState = state.value.dialogState,
                    callbacks = callbacks
                )
            }

            is PaymentViewModel.PaymentViewState.PaymentMethodSelection -> {
                PaymentMethodSelectionPage(
                    state = screenState,
                    onEvent = viewModel::onEvent
                )
            }
        }

        // Only the credit-card prompt is drawn here, outside the when, so it overlays whichever
        // screen is showing; other dialog states reach the template through dialogState.
        if (state.value.dialogState is Prompt.CreditCardPrompt) {
            ChargeAmountSelectionDialog(
                dialogState = state.value.dialogState,
                onEvent = callbacks.onDialogEvent,
            )
        }
    }

}

/**
 * The back press is forwarded as OnBackPressed, and the view model decides how to react.
 */
private fun dispatchConfirm(viewModel: PaymentViewModel) {
    viewModel.onEvent(PaymentViewModel.UIEvent.OnBackPressed)
}

/**
 * Maps each dialog event to a view model event and carries its payload (item, points, calendar,
 * date millis, payment method, hide flag) across unchanged; in this page it is called only through
 * onDialogEvent.
 */
private fun PaymentEvent.toUiEvent(): PaymentViewModel.UIEvent = when (this) {
    PaymentEvent.Back -> PaymentViewModel.UIEvent.OnCloseDialog
    is PaymentEvent.ConfirmPayment -> PaymentViewModel.UIEvent.OnConfirmPayment(item)
    is PaymentEvent.ChangeUsePoints -> PaymentViewModel.UIEvent.OnChangeUsePoints(usePoints)
    is PaymentEvent.ChangeInputPoints -> PaymentViewModel.UIEvent.OnChangeInputPoints(inputPoints)
    PaymentEvent.Dismiss -> PaymentViewModel.UIEvent.OnClickRateHelp
    PaymentEvent.Retry -> PaymentViewModel.UIEvent.OnClickReload
    PaymentEvent.Refresh -> PaymentViewModel.UIEvent.OnStartAgeVerification
    is PaymentEvent.OpenDatePicker -> PaymentViewModel.UIEvent.OnOpenDatePicker(calendar)
    is PaymentEvent.DatePicked -> PaymentViewModel.UIEvent.OnDatePicked(selectedDateMillis)
    is PaymentEvent.RegisterBirthDay -> PaymentViewModel.UIEvent.OnRegisterBirthDay(calendar)
    PaymentEvent.Reset -> PaymentViewModel.UIEvent.OnStartIdMigrate
    is PaymentEvent.SelectCreditCardFromPrompt -> PaymentViewModel.UIEvent.OnSelectCreditCardFromPrompt(creditCardPaymentMethod)
    is PaymentEvent.ContinueWithCurrentMethod -> PaymentViewModel.UIEvent.OnContinueWithCurrentMethod(paymentMethod)
    is PaymentEvent.HideCreditCardPrompt -> PaymentViewModel.UIEvent.OnHideCreditCardPrompt(hide)
    PaymentEvent.ShowCreditCardPrompt -> PaymentViewModel.UIEvent.OnRetrySavePurchaseRecord
    PaymentEvent.Close -> PaymentViewModel.UIEvent.OnCloseFailedPurchaseDialog
}
