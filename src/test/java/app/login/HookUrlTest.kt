package app.login

import android.app.Application
import android.net.Uri
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AdjustModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import app.model.AppLanguage
import com.calvotor.segacatcher.global.Prefs
import app.webview.LogoutResult
import app.webview.LogoutViewModel
import app.webview.WithdrawalResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn

/** タブの Web ページから来る URL（segacatcher://・overlay://・browser:）をアプリの動作に変える */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class HookUrlTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun handler(prefs: Prefs) = UseCaseModule.provideHookUrlUseCase(
        UseCaseModule.provideLogoutAction(prefs), prefs,
        RepositoryModule.provideAnalyticsRepository(app, prefs), AdjustModule.provideAdjustUtils(app),
        RepositoryModule.provideCrashlyticsRepository(),
    )

    private fun HookUrlUseCase.hook(url: String) = execute(HookUrlRequest(Uri.parse(url))).getOrThrow()

    @Test
    fun pageLinksBecomeAppActions() {
        AndroidKeyStoreStandIn.register()
        Prefs.init(app)
        val prefs = Prefs.getInstance()
        val hook = handler(prefs)

        val locale = hook.hook("segacatcher://change_locale?locale=en")
        assertEquals(HookUrlResult(true, WebAction.ChangeLocale("en")), locale)
        assertEquals(AppLanguage.fromCode("en"), prefs.userLang)

        // overlay://（お知らせページ）の後ろは URL（「:」抜き）
        assertEquals(WebAction.ShowNoticeWebpage("http://127.0.0.1:8080/ja/news/1"),
            hook.hook("overlay://http//127.0.0.1:8080/ja/news/1").action)
        assertNull(hook.hook("overlay://close").action)
        assertEquals(WebAction.ShowHome, hook.hook("segacatcher://agreed").action)
        assertEquals(WebAction.ShowPurchase, hook.hook("segacatcher://purchase").action)
        assertEquals(WebAction.ShowWithdrawal, hook.hook("segacatcher://withdrawal_open").action)
        assertEquals(WebAction.TryAutoLogin, hook.hook("segacatcher://session_expired").action)
        assertEquals(WebAction.TrySimpleLogin("k9"), hook.hook("segacatcher://registered?user_key=k9").action)
        assertEquals(WebAction.OpenExternalBrowser(Uri.parse("https://example.com/a?b=1")),
            hook.hook("browser://https%3A%2F%2Fexample.com%2Fa%3Fb%3D1").action)
        // ふつうのページはそのまま WebView で開く
        assertFalse(hook.hook("https://example.com/mypage").abortOpeningUrl)
    }

    @Test
    fun logoutClearsPrefsAndCookies() {
        AndroidKeyStoreStandIn.register()
        Prefs::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Prefs.init(app)
        val prefs = Prefs.getInstance()
        prefs.userId = 1001
        prefs.userKey = "k1001"
        prefs.password = "pw"
        prefs.autoLoginFlag = true
        CookieManager.getInstance().setCookie("http://127.0.0.1", "laravel_session=s1")

        val result = handler(prefs).hook("segacatcher://logout")

        assertEquals(HookUrlResult(true, WebAction.ResetWebCacheAndShowSplash), result)
        assertEquals(0, prefs.userId)
        assertEquals("", prefs.userKey)
        assertEquals("", prefs.password)
        assertFalse(prefs.autoLoginFlag)
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1").isNullOrEmpty())
    }

    @Test
    fun withdrawalDoneLogsOutAndClosesWithSuccess() = runBlocking {
        AndroidKeyStoreStandIn.register()
        Prefs.init(app)
        val prefs = Prefs.getInstance()
        prefs.userId = 1001
        prefs.autoLoginFlag = true
        val vm = LogoutViewModel(UseCaseModule.provideLogoutAction(prefs))
        val results = async(Dispatchers.Unconfined) { vm.events.take(2).toList() }

        assertEquals(WithdrawalResult.DONE, WithdrawalResult.fromKey(Uri.parse("segacatcher://withdrawal_done").host))
        vm.handleIntent(LogoutViewModel.LogoutEvent.OnReceiveDoneHost)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        vm.handleIntent(LogoutViewModel.LogoutEvent.OnCloseDoneDialog)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(listOf(LogoutResult.OnLogoutDone, LogoutResult.OnCloseWebView(true)), results.await())
        assertEquals(0, prefs.userId)
        assertFalse(prefs.autoLoginFlag)
    }
}
