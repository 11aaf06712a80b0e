package app.webview

import android.icu.util.Calendar
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.AuthParams
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import app.ui.organisms.Prompt
import app.webview.PaymentViewModel.PaymentViewState
import app.webview.PaymentViewModel.UIEvent
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.GameServer

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class PaymentViewModelTest {

    companion object {
        private lateinit var server: GameServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = GameServer.start()
            System.setProperty("segacatcher.host", server.apiBase)
            System.setProperty("segacatcher.webview.host", server.webBase)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private fun openScreen(): Pair<PaymentViewModel, Prefs> = loginForPayment().also { (vm, _) ->
        vm.onEvent(UIEvent.Init(ApplicationProvider.getApplicationContext()))
    }

    private fun await(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    private fun PaymentViewModel.state() = uiStateFlow.value

    private fun PaymentViewModel.chooseMethod(method: String): app.compose.template.ChargeAmountSelectionState {
        await("methods") { state().screenState is PaymentViewState.PaymentMethodSelection }
        val groups = (state().screenState as PaymentViewState.PaymentMethodSelection).paymentMethodsGroup
        val chosen = (groups.creditMethods + groups.ewalletMethods + listOfNotNull(groups.googlePlayMethod)).first { it.method == method }
        onEvent(PaymentViewModel.PaymentEvent.OnSelectPaymentMethod(chosen))
        // クレジットカード以外ではクレジットカードのおすすめが出る
        (state().dialogState as? Prompt.CreditCardPrompt)?.let { onEvent(UIEvent.OnContinueWithCurrentMethod(it.selectedPaymentMethod)) }
        await("items") { state().screenState is PaymentViewState.ChargeAmountSelection }
        return (state().screenState as PaymentViewState.ChargeAmountSelection).state
    }

    private fun birthday(yearsAgo: Int) = Calendar.getInstance().apply { add(Calendar.YEAR, -yearsAgo) }

    @Test
    fun gendaPointSimulateSendsTheChosenPoints() {
        val (vm, _) = openScreen()
        val item = vm.chooseMethod("credit").chargeItems.first { it.itemCode == "sp_1000" }
        vm.onEvent(UIEvent.OnClickChargeItem(item))
        vm.onEvent(UIEvent.OnChangeUsePoints(true))
        vm.onEvent(UIEvent.OnChangeInputPoints("300"))
        await("simulate") { (vm.state().dialogState as? Prompt.GendaPointUsage)?.simulatedRateInfo != null }
        val rate = (vm.state().dialogState as Prompt.GendaPointUsage).simulatedRateInfo!!
        assertEquals("1", rate.currentReturnRate)
        assertEquals((1000 - 300) * 3 / 100, rate.futureAwardedPoints)
        vm.onEvent(UIEvent.OnChangeInputPoints("900"))
        assertEquals(app.model.PointValidationError.InsufficientPoints, (vm.state().dialogState as Prompt.GendaPointUsage).pointValidationError)
    }

    @Test
    fun birthdayUnderTheAgeLimitBlocksThePurchase() = runBlocking {
        val (vm, _) = openScreen()
        val item = vm.chooseMethod("carrier").chargeItems.first()
        vm.onEvent(UIEvent.OnClickChargeItem(item))
        vm.onEvent(UIEvent.OnConfirmPayment(item))
        assertTrue(vm.state().dialogState is Prompt.AgeVerification)
        vm.onEvent(UIEvent.OnRegisterBirthDay(birthday(12)))
        await("age check") { vm.state().dialogState is Prompt.ErrorMessage }
        assertEquals("年齢制限のため購入できません。", (vm.state().dialogState as Prompt.ErrorMessage).message)
        // 成人の誕生日なら Web 決済へ進む
        vm.onEvent(UIEvent.OnConfirmPayment(item))
        vm.onEvent(UIEvent.OnRegisterBirthDay(birthday(30)))
        val events = mutableListOf<PaymentViewModel.PaymentNavigationEvent>()
        val job = kotlinx.coroutines.GlobalScope.launchCollect(vm, events)
        await("web payment") { events.isNotEmpty() }
        job.cancel()
        assertEquals(PaymentViewModel.PaymentNavigationEvent.OpenPaymentWebView("carrier", "sp_500", 0), events.single())
    }

    @Test
    fun webPaymentSuccessRefreshesTheBalance() {
        val (vm, prefs) = openScreen()
        vm.chooseMethod("credit")
        prefs.userCP = 0
        vm.handleEvent(PaymentViewModel.PaymentEvent.OnPaymentWebViewResult(PaymentViewModel.PaymentResult.SUCCESS))
        vm.onPaymentResumed()
        await("balance") { prefs.userCP == 300 }
        assertEquals(Prompt.Confirmed, vm.state().dialogState)
        assertEquals("credit", prefs.lastSuccessfulPaymentMethod)
    }

    @Test
    fun bonusSpOpensTheOfferWallOfTheUser() = runBlocking {
        val (vm, _) = openScreen()
        val events = mutableListOf<PaymentViewModel.PaymentNavigationEvent>()
        val job = kotlinx.coroutines.GlobalScope.launchCollect(vm, events)
        vm.onEvent(PaymentViewModel.PaymentEvent.OnClickBonusSpGet)
        await("offer wall") { events.isNotEmpty() }
        job.cancel()
        val url = (events.single() as PaymentViewModel.PaymentNavigationEvent.OpenOfferWall).url
        assertTrue(url, url.contains("1002"))
    }

    @Test
    fun googlePlayWithoutBillingShowsItsMessage() {
        val (vm, _) = openScreen()
        val item = vm.chooseMethod("google").chargeItems.first()
        vm.onEvent(UIEvent.OnClickChargeItem(item))
        assertTrue(vm.state().dialogState is Prompt.AgeVerification)
        vm.onEvent(UIEvent.OnRegisterBirthDay(birthday(30)))
        await("billing") { vm.state().dialogState is Prompt.ErrorMessage }
        assertEquals("Google Play の決済を利用できません。Google Play ストアの設定をご確認ください。",
            (vm.state().dialogState as Prompt.ErrorMessage).message)
    }
}

private fun kotlinx.coroutines.CoroutineScope.launchCollect(
    vm: PaymentViewModel,
    into: MutableList<PaymentViewModel.PaymentNavigationEvent>,
) = launch(kotlinx.coroutines.Dispatchers.Unconfined) { vm.events.collect { into.add(it) } }

/** GENDA ID ユーザー（1002, 800 GENDA ポイント, 300 SP）でログインした画面の ViewModel */
internal fun loginForPayment(): Pair<PaymentViewModel, Prefs> = runBlocking {
    AndroidKeyStoreStandIn.register()
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    Prefs.init(context)
    val prefs = Prefs.getInstance()
    val http = NetworkModule.provideHttpClient()
    val api = NetworkModule.provideGigoApi(http, prefs, RepositoryModule.provideCrashlyticsRepository())
    val params = AuthParams.Encoded(user_id = "genda", password = "pass1002")
    val login = RepositoryModule.provideReportRepository(api, prefs, RepositoryModule.provideDeviceInformation(context)).submit(params)
    UseCaseModule.provideSessionEventHandler(
        RepositoryModule.provideUserPreferencesRepository(context), RepositoryModule.provideSessionRepository(),
    ).handleEvent(params, login)
    prefs.gendaKey = "gk-1002-secret"
    prefs.lastSuccessfulPaymentMethod = ""
    val vm = PaymentViewModel(prefs, NetworkModule.provideWebViewServerApi(http, prefs), api)
    vm to prefs
}
