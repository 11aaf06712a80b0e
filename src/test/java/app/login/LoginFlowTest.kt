package app.login

import android.app.Application
import android.net.Uri
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.BrazeRepository
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import app.error.ApiErrorException
import app.di.AdjustModule
import app.di.AdsModule
import app.webview.LoginViewModel
import app.webview.LoginViewModel2
import app.webview.WebViewModel
import app.webview.WebViewViewModel
import app.webview.WebViewViewModel2
import app.webview.LoginViewModel.LoginState
import app.webview.LoginViewModel.NavEvent
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import android.os.Looper

/** Web ページの segacatcher://registered・login・login_genda で、アプリがログインする（GameServer に対して） */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LoginFlowTest {

    companion object {
        lateinit var server: GameServer

        @BeforeClass @JvmStatic
        fun start() {
            server = GameServer.start()
            System.setProperty("segacatcher.host", server.apiBase)
            System.setProperty("segacatcher.webview.host", server.webBase)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun prefs(): Prefs {
        AndroidKeyStoreStandIn.register()
        // Prefs は前のテストの Application を持ち続けるので、このテストの Application で作り直す
        Prefs::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Prefs.init(app)
        return Prefs.getInstance()
    }

    private fun loginUseCase(prefs: Prefs): LoginUseCase {
        val crashlytics = RepositoryModule.provideCrashlyticsRepository()
        val api = NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), prefs, crashlytics)
        val braze = object : BrazeRepository {
            override fun changeUser(userId: Int, gendaId: String?) {}
            override fun registerPushToken(token: String) {}
            override suspend fun logPrizePlay(prizeId: Int, spend: Int) = Result.success(Unit)
            override suspend fun logPrizeRequest(prizeId: Int) = Result.success(Unit)
        }
        return UseCaseModule.provideLoginUseCase(
            RepositoryModule.provideReportRepository(api, prefs, RepositoryModule.provideDeviceInformation(app)),
            RepositoryModule.provideAnalyticsRepository(app, prefs),
            UseCaseModule.provideSessionEventHandler(
                RepositoryModule.provideUserPreferencesRepository(app), RepositoryModule.provideSessionRepository(),
            ),
            crashlytics, braze,
        )
    }

    /** 画面が受け取る URL を渡し、ログインの終わりを待つ */
    private fun redirect(vm: LoginViewModel, type: AuthType, url: String): LoginState = runBlocking {
        vm.handleAuthUri(type, Uri.parse(url))
        withTimeout(10_000) {
            while (vm.state.value !is LoginState.Complete) {
                shadowOf(Looper.getMainLooper()).idle()
                kotlinx.coroutines.withContext(Dispatchers.IO) { Thread.sleep(20) }
            }
        }
        vm.state.value
    }

    @Test
    fun eachRedirectLogsInWithItsCredentials() {
        val prefs = prefs()
        val vm = LoginViewModel(loginUseCase(prefs), UseCaseModule.provideLoginUriParser(), app)

        assertEquals(LoginState.Complete(), redirect(vm, AuthType.Simple, "segacatcher://registered?user_key=k1001-7f3a9c&locale=ja"))
        assertEquals(1001, prefs.userId)
        assertEquals("k1001-7f3a9c", prefs.simpleLoginUserKey)

        assertEquals(LoginState.Complete(), redirect(vm, AuthType.GOC, "segacatcher://login?user_id=taro&password=pass1001&locale=ja"))
        assertEquals("pass1001", prefs.password)
        assertEquals("taro@example.com", prefs.mailAddress)

        assertEquals(LoginState.Complete(), redirect(vm, AuthType.GendaID,
            "segacatcher://login_genda?user_id=genda&genda_key=gk-1002-secret&user_key=k1002-b41e07&locale=en"))
        assertEquals(1002, prefs.userId)
        assertEquals("gk-1002-secret", prefs.gendaKey)
        assertTrue(prefs.autoLoginFlag)
        // API のログインのセッションが WebView の Cookie にも入る
        assertTrue(CookieManager.getInstance().getCookie(server.webBase).orEmpty().contains("laravel_session"))
    }

    @Test
    fun banAndBadRedirectsDoNotLogIn() = runBlocking {
        val prefs = prefs()
        val vm = LoginViewModel(loginUseCase(prefs), UseCaseModule.provideLoginUriParser(), app)
        val toast = async(Dispatchers.Unconfined) { vm.events.first() }
        // 必要な値がない URL はログインせず、エラーを知らせる
        vm.handleAuthUri(AuthType.GOC, Uri.parse("segacatcher://login?user_id=taro"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(toast.await() is NavEvent.ShowToast)
        assertEquals(LoginState.Input, vm.state.value)

        val banned = redirect(vm, AuthType.GOC, "segacatcher://login?user_id=banned&password=pass1003") as LoginState.Complete
        assertEquals(ApiErrorException.ErrorType.BAN, (banned.error as ApiErrorException).errorType)
        assertEquals(0, prefs.userId)
    }

    @Test
    fun tabsOpenTheirPagesOnTheWebHostWithTheLoginSession() {
        val prefs = prefs()
        val vm = LoginViewModel(loginUseCase(prefs), UseCaseModule.provideLoginUriParser(), app)
        redirect(vm, AuthType.GOC, "segacatcher://login?user_id=genda@example.com&password=pass1002&locale=en")

        val crashlytics = RepositoryModule.provideCrashlyticsRepository()
        val ads = AdsModule.provideLevelPlayAds(app, prefs, crashlytics)
        val hook = UseCaseModule.provideHookUrlUseCase(UseCaseModule.provideLogoutAction(prefs), prefs,
            RepositoryModule.provideAnalyticsRepository(app, prefs), AdjustModule.provideAdjustUtils(app), crashlytics)
        val pages = listOf(
            WebViewViewModel2(ads, hook).uiStateFlow.value.url,
            WebViewViewModel(ads, hook).uiStateFlow.value.url,
            WebViewModel(ads, hook).uiState.value.url,
        )
        // 言語はログインしたユーザーのもの
        assertEquals(listOf("${server.webBase}/en/prize-history", "${server.webBase}/en/mypage?genpo=true", "${server.webBase}/en/support"), pages)
        pages.forEach { assertTrue(it, CookieManager.getInstance().getCookie(it).orEmpty().contains("laravel_session")) }
    }

    @Test
    fun gendaIdPopUpLogsIn() = runBlocking {
        val prefs = prefs()
        val vm = LoginViewModel2(loginUseCase(prefs), UseCaseModule.provideLoginUriParser(), app)
        val result = async(Dispatchers.Unconfined) { vm.events.first() }
        vm.handleIntent(LoginViewModel2.LoginEvent.OnReceiveGendaIdLoginUri(
            Uri.parse("segacatcher://login_genda?user_id=genda&genda_key=gk-1002-secret&user_key=k1002-b41e07")))
        assertTrue(vm.state.value.isLoading)
        withTimeout(10_000) {
            while (!result.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                kotlinx.coroutines.withContext(Dispatchers.IO) { Thread.sleep(20) }
            }
        }
        assertEquals(LoginViewModel2.LoginResult.OnLoginSuccess, result.await())
        assertEquals(1002, prefs.userId)
    }
}
