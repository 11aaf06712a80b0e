/*
 * Runs the charge screen as a chain of steps. onEvent routes each PaymentEvent or UIEvent to a
 * private step, and the steps load payment methods, point info and items from WebViewServerApi,
 * write one PaymentUiState flow and send one-shot navigation events through a channel. A purchase
 * goes from item click to an optional point dialog, then a birthday check and a server purchasable
 * check. It then opens either the payment WebView or the Google Play billing flow through
 * BillingManager. Plain var fields carry data between steps, so order matters: a method must be
 * selected before an item can be bought.
 */
package app.webview

import android.content.Context
import android.icu.util.Calendar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.levelplay.BillingManager
import app.compose.template.ChargeAmountSelectionState
import app.api.GigoApi
import app.api.WebViewServerApi
import app.model.GendaPointInfo as PointInfo
import app.model.PaymentItem
import app.model.PaymentItems
import app.model.PaymentMethod
import app.model.PaymentMethodGroups
import app.model.PaymentMethods
import app.model.PointValidationError
import app.model.PurchaseError
import app.purchase.PurchaseInfo
import purchase.PurchasableResult
import purchase.PurchaseRecordResult as PurchaseResult
import app.ui.organisms.Prompt
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * チャージ画面（支払い方法選択・金額選択・GENDA ポイント・年齢確認・Google Play / Web 決済）の ViewModel。
 */
class PaymentViewModel(
    private val prefs: Prefs,
    private val paymentRepository: WebViewServerApi,
    private val gigoApi: GigoApi,
) : ViewModel() {

    /**
     * This is the single screen state. Every change goes through update with copy, so each write
     * starts from the latest value.
     */
    private val uiState = MutableStateFlow(PaymentUiState())
    val uiStateFlow: StateFlow<PaymentUiState> = uiState.asStateFlow()

    /**
     * trySend into a BUFFERED channel does not suspend. Events sent before the UI collects wait in
     * the buffer, and receiveAsFlow hands each event to only one collector.
     */
    private val navigation = Channel<PaymentNavigationEvent>(Channel.BUFFERED)
    val events: Flow<PaymentNavigationEvent> = navigation.receiveAsFlow()

    /**
     * Set by the first Init only. Until then message() returns an empty string.
     */
    private var appContext: Context? = null
    /**
     * Built on Init when null and dropped by releasePurchaseManager, so a later Init builds a new
     * one from the new context.
     */
    private var billingManager: BillingManager? = null
    /**
     * Holds the last successful getPaymentMethods result. While it is null, method selection, card
     * edit and the method-level terms links do nothing.
     */
    private var methods: PaymentMethods? = null
    /**
     * Null when point info has not loaded or has failed. In that case the point dialog is skipped
     * and the point service is shown as unavailable.
     */
    private var pointInfo: PointInfo? = null
    /**
     * Items for the selected method. Its terms and trade-law URLs take precedence over those in
     * methods.
     */
    private var items: PaymentItems? = null
    /**
     * The item waiting on the birthday check. registerBirthday resumes it once the age passes.
     */
    private var pendingItem: PaymentItem? = null
    /**
     * Points to spend. Reset to 0 on each item click, set from the point dialog on confirm, and
     * read only when navigating to the payment WebView.
     */
    private var usePoints = 0
    /**
     * Kept in memory only, so a new ViewModel asks for the birthday again before its first
     * purchase.
     */
    private var birthdayVerified = false
    /**
     * The latest point simulation. It is cancelled whenever the dialog input changes, so an older
     * response cannot overwrite a newer one.
     */
    private var simulateJob: Job? = null

    /** PurchaseActivity が WebView から戻ったときのイベント */
    fun handleEvent(event: PaymentEvent) = onEvent(event)

    /**
     * UIEvent extends PaymentEvent, so one when covers both kinds of event. Branches whose URL or
     * data is null do nothing.
     */
    fun onEvent(event: PaymentEvent) {
        when (event) {
            is UIEvent.Init -> init(event.context)
            PaymentEvent.OnClickClose -> navigate(PaymentNavigationEvent.CloseActivity)
            PaymentEvent.OnClickBonusSpGet -> openOfferWall()
            is PaymentEvent.OnSelectPaymentMethod -> onSelectPaymentMethod(event.paymentMethod)
            // A PaymentResult.CARD_EDIT_DONE result later resets the flow through
            // resetProcessStateFor.
            PaymentEvent.OnClickCardEdit -> methods?.creditCardEditUrl?.let { navigate(PaymentNavigationEvent.OpenCardEditWebView(it)) }
            // Item terms win over method terms. If neither is loaded, nothing opens.
            PaymentEvent.OnClickTerms -> (items?.termsUrl ?: methods?.termsUrl)?.let { navigate(PaymentNavigationEvent.OpenWebView(it)) }
            // Only point info is reloaded; the screen state stays as it is.
            PaymentEvent.OnCloseWebView -> viewModelScope.launch { loadPointInfo() }
            is PaymentEvent.OnPaymentWebViewResult -> viewModelScope.launch(block = PurchaseResultHandler(event.result))
            // Both events rebuild the selection screen from the cached methods without a new
            // request.
            UIEvent.OnClickChangePaymentMethod, UIEvent.OnBackPressed -> showMethodSelection()
            UIEvent.OnClickPointHelp -> pointInfo?.gendaPointPageUrl?.let { navigate(PaymentNavigationEvent.OpenWebView(it)) }
            UIEvent.OnClickRateHelp -> pointInfo?.gendaPointComboUrl?.let { navigate(PaymentNavigationEvent.OpenWebView(it)) }
            // A privacy-policy click opens the same trade-law URL as OnClickTradeLaw.
            UIEvent.OnClickTradeLaw, PaymentEvent.OnClickPrivacyPolicy -> (items?.tradeLawUrl ?: methods?.tradeLawUrl)?.let { navigate(PaymentNavigationEvent.OpenWebView(it)) }
            UIEvent.OnClickRegisterLoginId -> navigate(PaymentNavigationEvent.TransitionRegisterGendaId)
            UIEvent.OnStartIdMigrate -> navigate(PaymentNavigationEvent.TransitionRegisterGOCId)
            // Leaves the Warning screen, which users without a gendaKey see, by loading methods as
            // Init would.
            UIEvent.OnClickChargeWithoutRegistration -> viewModelScope.launch { loadMethods() }
            is UIEvent.OnClickChargeItem -> onClickChargeItem(event.item)
            // Both dialog closes end in the same Prompt.Retry state.
            UIEvent.OnCloseDialog, UIEvent.OnCloseFailedPurchaseDialog -> closeDialog()
            is UIEvent.OnConfirmPayment -> {
                // Points count only if the point dialog is still open with usePoints on. For
                // example, input "300" gives 300, while "abc" or a closed dialog gives 0.
                val dialog = uiState.value.dialogState as? Prompt.GendaPointUsage
                usePoints = if (dialog != null && dialog.usePoints) dialog.inputPoints.toIntOrNull() ?: 0 else 0
                startPurchase(event.item)
            }
            is UIEvent.OnChangeUsePoints -> updatePointUsage { it.copy(usePoints = event.usePoints) }
            is UIEvent.OnChangeInputPoints -> updatePointUsage { it.copy(inputPoints = event.inputPoints) }
            // Re-runs validation and simulation with the input unchanged.
            UIEvent.OnClickReload -> updatePointUsage { it }
            // A null preset opens the picker with no date chosen.
            UIEvent.OnStartAgeVerification -> setDialog(Prompt.DatePicker(null))
            is UIEvent.OnOpenDatePicker -> setDialog(Prompt.DatePicker(event.calendar?.timeInMillis))
            is UIEvent.OnDatePicked -> setDialog(Prompt.AgeVerification(Calendar.getInstance().apply { timeInMillis = event.selectedDateMillis }))
            is UIEvent.OnRegisterBirthDay -> registerBirthday(event.calendar)
            is UIEvent.OnSelectCreditCardFromPrompt -> { closeDialog(); selectMethod(event.creditCardPaymentMethod) }
            is UIEvent.OnContinueWithCurrentMethod -> { closeDialog(); selectMethod(event.paymentMethod) }
            is UIEvent.OnHideCreditCardPrompt -> prefs.hideCreditCardPrompt = event.hide
            // Sends owned purchases back through the server record step. Nothing happens when the
            // query returns none.
            UIEvent.OnRetrySavePurchaseRecord -> billingManager?.queryPurchases { _, purchases ->
                if (purchases.isNotEmpty()) viewModelScope.launch(block = PurchaseUpdateHandler(purchases))
            }
        }
    }

    /** Web 決済から戻ったときに残高を取り直す */
    fun onPaymentResumed() {
        // Only the SP balance is reloaded; the screen state is untouched.
        viewModelScope.launch(block = ResumeSubscriptionsTask())
    }

    /**
     * Once the manager is released, purchaseWithGoogle reports billing as unavailable until the
     * next Init creates a new one.
     */
    fun releasePurchaseManager() {
        billingManager?.disconnect()
        billingManager = null
    }

    /**
     * Ties the billing connection to the ViewModel's lifetime.
     */
    override fun onCleared() {
        releasePurchaseManager()
    }

    private fun init(context: Context) {
        // 画面（Activity）が作り直されたときは、その Activity で Google Play の購入を始める
        if (billingManager == null) billingManager = BillingManager(context)
        // appContext acts as a once-only guard. Later Inits only replace a missing billing manager
        // and never reload data.
        if (appContext != null) return
        // The application context is kept rather than the Activity, so it outlives Activity
        // recreation.
        appContext = context.applicationContext
        // GENDA ID 未登録なら購入前の注意を出す
        if (prefs.gendaKey.isNullOrEmpty()) {
            // Without a gendaKey the flow stops at Warning until OnClickChargeWithoutRegistration
            // arrives.
            uiState.update { it.copy(screenState = PaymentViewState.Warning) }
        } else {
            viewModelScope.launch { loadMethods() }
        }
    }

    /**
     * Does not suspend, so it can be called from billing callbacks outside a coroutine. Its result
     * is not checked.
     */
    private fun navigate(event: PaymentNavigationEvent) {
        navigation.trySend(event)
    }

    private fun setDialog(prompt: Prompt) = uiState.update { it.copy(dialogState = prompt) }

    /**
     * Closing stores Prompt.Retry as the dialog state, the same value a Pending purchase result
     * stores.
     */
    private fun closeDialog() = setDialog(Prompt.Retry)

    /**
     * Returns an empty string until Init sets appContext.
     */
    private fun message(resId: Int): String = appContext?.getString(resId).orEmpty()

    /**
     * On failure, pointInfo and the help URLs keep their old values. A null success clears them.
     */
    private suspend fun loadPointInfo() {
        ProductDetailsQuery().invoke(viewModelScope).onSuccess { info ->
            pointInfo = info
            uiState.update { it.copy(gendaPointPageUrl = info?.gendaPointPageUrl, gendaPointComboUrl = info?.gendaPointComboUrl) }
        }
    }

    private suspend fun loadMethods() {
        // Cancellation is rethrown so runCatching does not turn it into an Error screen. Any other
        // failure shows Error and leaves methods as it was.
        uiState.update { it.copy(screenState = PaymentViewState.Loading) }
        val loaded = runCatching { paymentRepository.getPaymentMethods() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrElse {
                Logger.error(TAG, "payment methods", it)
                uiState.update { s -> s.copy(screenState = PaymentViewState.Error) }
                return
            }
        methods = loaded
        // Point info is awaited before a method is chosen, so chargeAmountState sees the balance.
        loadPointInfo()
        // A method that matches the last successful one skips the selection screen. For example, a
        // stored "credit" goes straight to the credit amounts.
        val last = loaded.paymentMethods.find { it.method == prefs.lastSuccessfulPaymentMethod }
        if (last != null) selectMethod(last) else showMethodSelection()
    }

    /**
     * Returns with no change while methods is unloaded, so a back press before loading does
     * nothing.
     */
    private fun showMethodSelection() {
        val loaded = methods ?: return
        val list = loaded.paymentMethods
        // Each method lands in one group: "credit" goes to creditMethods, only the first "google"
        // goes to googlePlayMethod, and every other method goes to ewalletMethods. legalNotes is
        // split into lines, and null becomes an empty list.
        uiState.update {
            it.copy(
                screenState = PaymentViewState.PaymentMethodSelection(
                    paymentMethodsGroup = PaymentMethodGroups(
                        creditMethods = list.filter { m -> m.method == METHOD_CREDIT },
                        ewalletMethods = list.filter { m -> m.method != METHOD_CREDIT && m.method != METHOD_GOOGLE },
                        googlePlayMethod = list.find { m -> m.method == METHOD_GOOGLE },
                    ),
                    comparisonTableImageUrl = loaded.comparisonTableImageUrl,
                    legalNotes = loaded.legalNotes?.lines().orEmpty(),
                    cardEditUrl = loaded.creditCardEditUrl,
                ),
                termsUrl = loaded.termsUrl,
                tradeLawUrl = loaded.tradeLawUrl,
            )
        }
    }

    /**
     * The credit-card prompt appears only when a credit method and a comparison image exist, the
     * choice is neither credit nor google, and the user has not hidden it. The prompt's buttons
     * later reach selectMethod through OnSelectCreditCardFromPrompt or
     * OnContinueWithCurrentMethod.
     */
    private fun onSelectPaymentMethod(method: PaymentMethod) {
        val loaded = methods
        val credit = loaded?.paymentMethods?.find { it.method == METHOD_CREDIT }
        val image = loaded?.comparisonTableImageUrl
        // クレジットカード以外を選んだときはクレジットカードをおすすめする
        if (credit != null && image != null && method.method != METHOD_CREDIT && method.method != METHOD_GOOGLE && !prefs.hideCreditCardPrompt) {
            setDialog(Prompt.CreditCardPrompt(image, method, credit))
        } else {
            selectMethod(method)
        }
    }

    /**
     * The method is stored before items load, so later item clicks and startPurchase know which
     * method they belong to.
     */
    private fun selectMethod(method: PaymentMethod) {
        uiState.update { it.copy(screenState = PaymentViewState.Loading, selectedPaymentMethod = method) }
        viewModelScope.launch {
            // Any failure other than cancellation shows Error. A null item list shows an empty
            // amount screen.
            ProductDetailsByIdQuery(method).invoke(this)
                .onSuccess { loaded ->
                    items = loaded
                    // Terms and trade-law URLs keep their previous values when the item response
                    // lacks them.
                    uiState.update {
                        it.copy(
                            screenState = PaymentViewState.ChargeAmountSelection(chargeAmountState(method, loaded?.items.orEmpty())),
                            termsUrl = loaded?.termsUrl ?: it.termsUrl,
                            tradeLawUrl = loaded?.tradeLawUrl ?: it.tradeLawUrl,
                        )
                    }
                }
                .onFailure {
                    Logger.error(TAG, "payment items", it)
                    uiState.update { s -> s.copy(screenState = PaymentViewState.Error) }
                }
        }
    }

    /**
     * The point service counts as available only when point info has loaded and the method is not
     * google, matching the check in onClickChargeItem.
     */
    private fun chargeAmountState(method: PaymentMethod, items: List<PaymentItem>) = ChargeAmountSelectionState(
        paymentMethodTitle = method.name,
        paymentMethodSubtitle = method.description,
        paymentMethodIconUrl = method.iconUrl,
        availableGendaPoints = pointInfo?.availablePoints ?: 0,
        isGendaIdUser = pointInfo?.isGendaIdUser ?: false,
        isGendaPointServiceAvailable = pointInfo != null && method.method != METHOD_GOOGLE,
        chargeItems = items,
        isReviewMode = false,
        isStorePurchase = false,
    )

    /**
     * Without a selected method nothing is bought. usePoints is reset so an earlier confirm cannot
     * carry over to this item.
     */
    private fun onClickChargeItem(item: PaymentItem) {
        val info = pointInfo
        val method = uiState.value.selectedPaymentMethod ?: return
        usePoints = 0
        // GENDA ポイントは Web 決済でのみ使える
        if (info != null && info.isGendaIdUser && info.availablePoints > 0 && method.method != METHOD_GOOGLE) {
            // Opens only for GENDA ID users with a positive balance on a non-google method. The
            // dialog starts with points off, empty input and no simulation.
            setDialog(Prompt.GendaPointUsage(item, info, false, "", null, false, null, false))
        } else {
            startPurchase(item)
        }
    }

    /**
     * Applies the change, validates it, stores the new dialog and then starts a simulation when
     * the input is valid.
     */
    private fun updatePointUsage(change: (Prompt.GendaPointUsage) -> Prompt.GendaPointUsage) {
        val current = uiState.value.dialogState as? Prompt.GendaPointUsage ?: return
        val next = change(current)
        val points = next.inputPoints.toIntOrNull()
        // Checks run in order: points off or empty input gives no error; a non-number, zero,
        // negative or above-price amount gives InvalidAmount; an amount above the balance gives
        // InsufficientPoints. With price 500 and balance 300, "600" is InvalidAmount, "400" is
        // InsufficientPoints and "250" passes.
        val error = when {
            !next.usePoints || next.inputPoints.isEmpty() -> null
            points == null || points <= 0 || points > next.selectedItem.itemPrice -> PointValidationError.InvalidAmount
            points > next.gendaPointsInfo.availablePoints -> PointValidationError.InsufficientPoints
            else -> null
        }
        // The simulation runs only for a valid, non-empty amount with points on. The previous
        // result is cleared first.
        val simulate = next.usePoints && error == null && points != null
        setDialog(next.copy(pointValidationError = error, isSimulateLoading = simulate, simulatedRateInfo = null, isSimulateError = false))
        // The previous job is cancelled even when no new one starts, so a stale result cannot
        // land.
        simulateJob?.cancel()
        if (!simulate) return
        simulateJob = viewModelScope.launch {
            // points is non-null here, because simulate required it.
            val result = runCatching { paymentRepository.getGendaPointSimulate(next.selectedItem.itemCode, points!!) }
                .onFailure { if (it is CancellationException) throw it }
            uiState.update {
                // If the dialog was closed or replaced in the meantime, the result is dropped.
                val dialog = it.dialogState as? Prompt.GendaPointUsage ?: return@update it
                it.copy(dialogState = dialog.copy(isSimulateLoading = false, simulatedRateInfo = result.getOrNull(), isSimulateError = result.isFailure))
            }
        }
    }

    /**
     * pendingItem is set before the age check so registerBirthday can resume this item.
     */
    private fun startPurchase(item: PaymentItem) {
        pendingItem = item
        if (!birthdayVerified) {
            setDialog(Prompt.AgeVerification(null))
            return
        }
        val method = uiState.value.selectedPaymentMethod ?: return
        setDialog(Prompt.Loading)
        viewModelScope.launch {
            val isGoogle = method.method == METHOD_GOOGLE
            // Any failure other than cancellation counts as Unknown and shows the generic
            // unavailable message.
            val checked = runCatching { paymentRepository.checkPurchasable(item.itemCode, isGoogle) }
                .onFailure { if (it is CancellationException) throw it }
                .getOrDefault(PurchasableResult.Unknown)
            when (checked) {
                PurchasableResult.Success -> {
                    // Google keeps the loading dialog until product details arrive. Web payment
                    // closes it and passes the method, item code and usePoints to the WebView.
                    if (isGoogle) purchaseWithGoogle(item) else {
                        closeDialog()
                        navigate(PaymentNavigationEvent.OpenPaymentWebView(method.method, item.itemCode, usePoints))
                    }
                }
                is PurchasableResult.Stopped -> setDialog(Prompt.ErrorMessage(checked.message))
                is PurchasableResult.Limit -> setDialog(Prompt.ErrorMessage(checked.message))
                PurchasableResult.Unavailable, PurchasableResult.Unknown ->
                    setDialog(Prompt.ErrorMessage(message(R.string.purchase_unavailable)))
            }
        }
    }

    /**
     * Shows loading, registers the date on the server, then computes the age locally before
     * resuming the held item.
     */
    private fun registerBirthday(calendar: Calendar) {
        setDialog(Prompt.Loading)
        viewModelScope.launch {
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for the server and the age
            // check.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val registered = runCatching { paymentRepository.registerBirthday(year, month, day) }
                .onFailure { if (it is CancellationException) throw it }
            if (registered.isFailure) {
                setDialog(Prompt.ErrorMessage(registered.exceptionOrNull()?.message ?: message(R.string.purchase_unavailable)))
                return@launch
            }
            val now = Calendar.getInstance()
            var age = now.get(Calendar.YEAR) - year
            // Age drops by one while this year's birthday is still ahead. A year difference of 18
            // with a birthday on month 5 day 20, checked on month 5 day 19, gives 17, which is
            // below the limit.
            if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) age--
            if (age < PURCHASE_AGE_LIMIT) {
                // 年齢制限に満たないときは購入に進まない
                pendingItem = null
                // pendingItem is cleared so a later registration cannot buy it.
                setDialog(Prompt.ErrorMessage(message(R.string.purchase_age_limit)))
                return@launch
            }
            // Set only after a successful registration and a passing age.
            birthdayVerified = true
            // Resumes the held item, which now skips the age dialog. With no held item, it just
            // closes the dialog.
            pendingItem?.let { startPurchase(it) } ?: closeDialog()
        }
    }

    /**
     * One error path covers a missing manager, a failed connection and failed product details. Its
     * (code, debug) shape lets it be passed to onError directly.
     */
    private fun purchaseWithGoogle(item: PaymentItem) {
        val manager = billingManager
        val unavailable = { code: Int, debug: String ->
            Logger.warn(TAG, "billing unavailable: $code $debug")
            setDialog(Prompt.ErrorMessage(message(R.string.billing_unavailable)))
        }
        if (manager == null) {
            unavailable(-1, "no billing manager")
            return
        }
        // The calls run in order: connect, then product details for the item code, then purchase.
        // Each step starts only from the previous step's success callback.
        manager.connect(
            onConnected = {
                manager.queryProductDetails(
                    item.itemCode,
                    onSuccess = { _, _ ->
                        closeDialog()
                        manager.purchase(item.itemCode, object : BillingManager.BillingCallback {
                            // Purchases go to PurchaseUpdateHandler to be recorded on the server
                            // before any acknowledgement.
                            override fun onSuccess(billingResult: BillingResult, purchases: List<Purchase>) {
                                viewModelScope.launch(block = PurchaseUpdateHandler(purchases))
                            }

                            // Every billing failure, not only a user cancel, is logged as CANCEL
                            // and shows Cancelled.
                            override fun onFailure(billingResult: BillingResult) {
                                reportPurchaseFailure(PurchaseError.CANCEL, billingResult)
                                setDialog(Prompt.Cancelled)
                            }
                        })
                    },
                    onFailed = { result -> unavailable(result.responseCode, result.debugMessage) },
                )
            },
            onError = unavailable,
        )
    }

    /**
     * Acknowledges after the server record, and success is tracked only after acknowledgement
     * succeeds. A null manager skips both.
     */
    private fun handlePurchase(purchase: Purchase) {
        billingManager?.acknowledgePurchase(
            purchase,
            onSuccess = { _, _ -> trackPurchaseSuccess() },
            onFailed = { result ->
                reportPurchaseFailure(PurchaseError.FAILED_PURCHASE, result)
                setDialog(Prompt.Dismissed)
            },
        )
    }

    /**
     * Storing the method lets the next loadMethods skip method selection.
     */
    private fun trackPurchaseSuccess() {
        uiState.value.selectedPaymentMethod?.let { prefs.lastSuccessfulPaymentMethod = it.method }
        setDialog(Prompt.Confirmed)
        viewModelScope.launch { saveUserPoint() }
    }

    /**
     * Only logs; callers set the dialog themselves.
     */
    private fun reportPurchaseFailure(error: PurchaseError, result: BillingResult? = null, message: String? = null) {
        Logger.warn(TAG, "purchase failed: $error ${result?.responseCode} ${message.orEmpty()}")
    }

    /** 残高（SP）を取り直して保存する */
    private suspend fun saveUserPoint() {
        // A failure other than cancellation is only logged, and prefs.userCP keeps its old value.
        runCatching { gigoApi.getTicketSpInfo(prefs.userKey, prefs.userId) }
            .onSuccess { prefs.userCP = it.sp }
            .onFailure { if (it is CancellationException) throw it else Logger.error(TAG, "user point", it) }
    }

    /**
     * Fetches the offer wall URL with userId first and userKey second. A failure shows its
     * message, or an empty one when there is none.
     */
    private fun openOfferWall() {
        viewModelScope.launch {
            runCatching { gigoApi.getOfferWallUrl(prefs.userId, prefs.userKey) }
                .onSuccess { navigate(PaymentNavigationEvent.OpenOfferWall(it.url)) }
                .onFailure { if (it is CancellationException) throw it else setDialog(Prompt.ErrorMessage(it.message.orEmpty())) }
        }
    }

    /**
     * Both non-success outcomes end in the same Cancelled dialog.
     */
    private fun runCompletePayment(success: Boolean) {
        if (success) {
            trackPurchaseSuccess()
        } else {
            setDialog(Prompt.Cancelled)
        }
    }

    /**
     * After card editing, methods are reloaded from scratch, which again jumps to the last
     * successful method if there is one.
     */
    private fun resetProcessStateFor() {
        closeDialog()
        viewModelScope.launch { loadMethods() }
    }
    /**
     * Records the first purchase in the list with the server, then maps the reply to a dialog. An
     * empty list or any thrown error ends in Dismissed.
     */
    private inner class PurchaseUpdateHandler(
        private val purchases: List<Purchase>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val result = runCatching {
                // Price and currency come from billingManager.price and become empty strings when
                // it is null. The date uses the device time zone with US digits, and isTest is
                // true exactly when the purchase state is PENDING.
                val info: PurchaseInfo = purchases.first().let { p ->
                    PurchaseInfo(
                        token = p.purchaseToken,
                        code = prefs.userKey.orEmpty(),
                        price = billingManager?.price?.price?.toString().orEmpty(),
                        currency = billingManager?.price?.currency.orEmpty(),
                        productId = p.products.first(),
                        orderId = p.orderId.orEmpty(),
                        amount = p.quantity,
                        date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(p.purchaseTime)),
                        isTest = p.purchaseState == Purchase.PurchaseState.PENDING
                    )
                }
                paymentRepository.savePurchaseRecord(info)
            }

            result.onSuccess {
                when (it) {
                    PurchaseResult.Canceled -> {
                        reportPurchaseFailure(PurchaseError.CANCEL)
                        uiState.update { it.copy( dialogState = Prompt.Cancelled ) }
                    }
                    PurchaseResult.OtherError -> {
                        reportPurchaseFailure(PurchaseError.NO_RESPONSE)
                        uiState.update { it.copy( dialogState = Prompt.Dismissed ) }
                    }
                    PurchaseResult.Pending -> {
                        reportPurchaseFailure(PurchaseError.PENDING)
                        uiState.update { it.copy( dialogState = Prompt.Retry ) }
                    }
                    PurchaseResult.Success -> {
                        val purchase = purchases.first()
                        // Only a PURCHASED purchase is acknowledged before success is tracked. Any
                        // other state is tracked as a success at once.
                        if ( purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            handlePurchase(purchase)
                        }
                        else {
                            trackPurchaseSuccess()
                        }
                    }
                }
            }.onFailure { error ->
                reportPurchaseFailure(PurchaseError.FAILED_PURCHASE, null, message = error.message)
                uiState.update { it.copy( dialogState = Prompt.Dismissed ) }
            }
        }
    }

    /**
     * Used by onPaymentResumed; it only reloads the SP balance.
     */
    private inner class ResumeSubscriptionsTask : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            saveUserPoint()
        }
    }

    /**
     * Fetches point info with getGendaPointInfo. Cancellation is rethrown, and other failures come
     * back as a failed Result.
     */
    private inner class ProductDetailsQuery : suspend (CoroutineScope) -> Result<PointInfo?> {
        override suspend fun invoke(scope: CoroutineScope): Result<PointInfo?> {
            return runCatching {
                paymentRepository.getGendaPointInfo()
            }.onFailure { throwable ->
                if (throwable is CancellationException) {
                    throw throwable
                }
            }
        }
    }

    /**
     * Fetches items for the given method code, with the same cancellation handling as
     * ProductDetailsQuery.
     */
    private inner class ProductDetailsByIdQuery(
        private val paymentMethod: PaymentMethod
    ) : suspend (CoroutineScope) -> Result<PaymentItems?> {
        override suspend fun invoke(scope: CoroutineScope): Result<PaymentItems?> {
            return runCatching { paymentRepository.getPaymentItems(paymentMethod.method) }
                .onFailure { throwable ->
                    if (throwable is CancellationException) {
                        throw throwable
                    }
                }
        }
    }

    /**
     * ERROR and CANCEL both show Cancelled, SUCCESS tracks a success, and CARD_EDIT_DONE reloads
     * methods.
     */
    private inner class PurchaseResultHandler(
        private val result: PaymentResult
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            when (result) {
                PaymentResult.ERROR -> {
                    runCompletePayment(false)
                }

                PaymentResult.CARD_EDIT_DONE -> {
                    resetProcessStateFor()
                }

                PaymentResult.CANCEL -> {
                    runCompletePayment(false)
                }

                PaymentResult.SUCCESS -> {
                    runCompletePayment(true)
                }
            }
        }
    }

    /**
     * The outcome that arrives through OnPaymentWebViewResult.
     */
    enum class PaymentResult {
        SUCCESS, ERROR, CANCEL, CARD_EDIT_DONE
    }

    /**
     * Warning is shown to users without a gendaKey, and Error appears after a failed methods or
     * items load.
     */
    sealed interface PaymentViewState {
        data object Loading : PaymentViewState
        data object Warning : PaymentViewState
        data object Error : PaymentViewState
        data class ChargeAmountSelection(val state: ChargeAmountSelectionState) : PaymentViewState
        data class PaymentMethodSelection(
            val paymentMethodsGroup: PaymentMethodGroups,
            val comparisonTableImageUrl: String?,
            val legalNotes: List<String>,
            val cardEditUrl: String?,
        ) : PaymentViewState
    }

    /** 支払い方法選択画面と Activity からのイベント */
    sealed interface PaymentEvent {
        data object OnClickClose : PaymentEvent
        data object OnClickBonusSpGet : PaymentEvent
        data class OnSelectPaymentMethod(val paymentMethod: PaymentMethod) : PaymentEvent
        data object OnClickCardEdit : PaymentEvent
        data object OnClickTerms : PaymentEvent
        data object OnClickPrivacyPolicy : PaymentEvent
        data object OnCloseWebView : PaymentEvent
        data class OnPaymentWebViewResult(val result: PaymentResult) : PaymentEvent
    }

    /** 金額選択画面とダイアログからのイベント */
    sealed interface UIEvent : PaymentEvent {
        data class Init(val context: Context) : UIEvent
        data object OnClickChangePaymentMethod : UIEvent
        data object OnClickPointHelp : UIEvent
        data class OnClickChargeItem(val item: PaymentItem) : UIEvent
        data object OnClickTradeLaw : UIEvent
        data object OnClickRegisterLoginId : UIEvent
        data object OnClickChargeWithoutRegistration : UIEvent
        data object OnBackPressed : UIEvent
        data object OnCloseDialog : UIEvent
        data class OnConfirmPayment(val item: PaymentItem) : UIEvent
        data class OnChangeUsePoints(val usePoints: Boolean) : UIEvent
        data class OnChangeInputPoints(val inputPoints: String) : UIEvent
        data object OnClickRateHelp : UIEvent
        data object OnClickReload : UIEvent
        data object OnStartAgeVerification : UIEvent
        data class OnOpenDatePicker(val calendar: Calendar?) : UIEvent
        data class OnDatePicked(val selectedDateMillis: Long) : UIEvent
        data class OnRegisterBirthDay(val calendar: Calendar) : UIEvent
        data object OnStartIdMigrate : UIEvent
        data class OnSelectCreditCardFromPrompt(val creditCardPaymentMethod: PaymentMethod) : UIEvent
        data class OnContinueWithCurrentMethod(val paymentMethod: PaymentMethod) : UIEvent
        data class OnHideCreditCardPrompt(val hide: Boolean) : UIEvent
        data object OnRetrySavePurchaseRecord : UIEvent
        data object OnCloseFailedPurchaseDialog : UIEvent

        /**
         * Aliases, so UIEvent.OnClickClose and UIEvent.OnClickTerms name the same objects that
         * onEvent matches as PaymentEvent members.
         */
        companion object {
            val OnClickClose = PaymentEvent.OnClickClose
            val OnClickTerms = PaymentEvent.OnClickTerms
        }
    }

    sealed interface PaymentNavigationEvent {
        data object CloseActivity : PaymentNavigationEvent
        data object TransitionRegisterGOCId : PaymentNavigationEvent
        data object TransitionRegisterGendaId : PaymentNavigationEvent
        data class OpenWebView(val url: String) : PaymentNavigationEvent
        data class OpenOfferWall(val url: String) : PaymentNavigationEvent
        data class OpenCardEditWebView(val url: String) : PaymentNavigationEvent
        /**
         * gendaPoint carries usePoints from the confirm step, which is 0 when points were not
         * used.
         */
        data class OpenPaymentWebView(val method: String, val itemId: String, val gendaPoint: Int) : PaymentNavigationEvent
    }

    companion object {
        private const val TAG = "PaymentViewModel"
        /**
         * Method codes are compared with PaymentMethod.method and with
         * prefs.lastSuccessfulPaymentMethod.
         */
        private const val METHOD_GOOGLE = "google"
        private const val METHOD_CREDIT = "credit"

        /** 購入できる年齢（誕生日の登録で確かめる） */
        private const val PURCHASE_AGE_LIMIT = 18
    }
}
