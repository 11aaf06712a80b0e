/*
 * Hosts a tab WebView and turns URL hook results into app behaviour. Each UrlAction variant
 * becomes an intent, a locale change, a cache reset, a dialog or a call on MainActivity.
 * Subclasses set webView, pass parsed actions to handleUrlHookAction or handleUrlAction, and
 * report page loads to onPageUrlChanged. The withdrawal flow goes through resultLauncher, and
 * lastUrl is the only state kept between page changes.
 */
package app.fragment.viewmodel

import app.login.WebAction as UrlAction
import app.analytics.AnalyticsEvent
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.StringResIds as Strings
import com.calvotor.segacatcher.activity.AuthActivity
import com.calvotor.segacatcher.activity.NoticeWebpageActivity
import com.calvotor.segacatcher.activity.PurchaseActivity
import com.calvotor.segacatcher.activity.SplashActivity
import com.calvotor.segacatcher.activity.WithdrawalActivity
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.analytics.adjust.GOCAdjustEvent
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import app.dialog.SingleButtonGigoDialogFragment as MessageDialogFragment
import app.util.startActivitySafely
import javax.inject.Inject
import app.model.ScreenType
import app.api.AnalyticsRepository
import app.button.DisplayText as TextResource
import logging.Logger
import app.util.AppSettings
import app.ads.levelplay.WebViewHelper as WebViewUtils

open class WebViewTabFragment : Fragment() {
    @Inject
    lateinit var analyticsRepository: AnalyticsRepository

    @Inject
    lateinit var adjustUtils: AdjustUtils

    /**
     * The launcher is registered when the fragment is constructed, because the Activity Result API
     * needs registration before the fragment is created; launching it later from handleUrlAction
     * is then allowed. Only RESULT_OK is handled, so a cancelled withdrawal leaves the screen
     * unchanged.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK) {
            // If the fragment is detached when the result arrives, nothing is started.
            val activity = activity ?: return@registerForActivityResult
            startActivity(AuthActivity.createIntentAfterWithdrawal(activity))
            activity.finish()
        }
    }

    /**
     * Subclasses assign this view, and onDestroy clears it. Every use below goes through a safe
     * call, so while it is null the locale reload and the cache resets do nothing with the view.
     */
    protected var webView: WebView? = null
    private var lastUrl: String? = null

    override fun onDestroy() {
        super.onDestroy()
        webView = null
    }

    protected fun handleUrlAction(urlAction: UrlAction) {
        // With no attached activity every action is dropped, since nearly every branch needs the
        // activity for intents, finish or the type checks below.
        val activity = activity ?: return
        when (urlAction) {
            is UrlAction.CallPhone -> {
                // 전화걸기
                val intent = Intent(Intent.ACTION_DIAL, urlAction.url)
                activity.startActivitySafely(intent)
            }

            is UrlAction.ChangeLocale -> {
                // 로케일을 지정한 경우 WebView는 그 언어를 사용
                val language = AppSettings.getLanguage()
                // For example, language ja gives WEBVIEW_HOST followed by /ja/settings/locale, so
                // the page is requested in the chosen language.
                val url = "${Endpoint.WEBVIEW_HOST}/${language}/settings/locale"
                webView?.loadUrl(url)
                // History is cleared so back navigation cannot return to pages shown in the
                // previous language.
                webView?.clearHistory()
                // 지정한 언어를 어플리케이션 사용 언어로도 설정
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.toString()))
            }

            is UrlAction.OpenExternalBrowser -> {
                // URL 을 외부 앱으로 보여줌
                val intent = Intent(Intent.ACTION_VIEW, urlAction.url).apply {
                    // NEW_TASK is needed because the intent is started from the application
                    // context, which has no task of its own.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // When no app can handle the URL, the error is only logged and the user stays on
                // the current page.
                try {
                    requireContext().applicationContext.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.error("WebViewTabFragment", e.message, e)
                }
            }

            UrlAction.ResetWebCache -> {
                webView?.let { WebViewUtils.reset(it) }
            }

            UrlAction.ResetWebCacheAndShowAuth -> {
                // 로그인하기
                webView?.let { WebViewUtils.reset(it) }
                // The current activity is finished after starting the next one, so the user cannot
                // go back into the logged-out web content.
                activity.startActivity(AuthActivity.createIntent(activity))
                activity.finish()
            }

            UrlAction.ResetWebCacheAndShowSplash -> {
                // 재로그인하기
                webView?.let { WebViewUtils.reset(it) }
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                activity.finish()
            }

            UrlAction.ShowHome -> {
                // 홈으로 가기
                activity.startActivity(MainActivity.createIntent(activity, ScreenType.HOME))
            }

            UrlAction.ShowMyPage -> {
                // 마이페이지로 가기
                activity.startActivity(MainActivity.createIntent(activity, ScreenType.MY_PAGE))
            }

            UrlAction.ShowMyPageDelivery -> {
                // 배송신청 페이지로 가기
                activity.startActivity(
                    MainActivity.createIntentWithUrl(
                        activity,
                        ScreenType.MY_PAGE,
                        URLs.URL_DELIVERY.absoluteString()
                    )
                )
            }

            is UrlAction.ShowNoticeWebpage -> {
                // 공지사항 웹페이지로 가기
                val intent =
                    NoticeWebpageActivity.createIntent(
                        activity,
                        urlAction.urlString,
                    )
                // This branch starts the activity through the fragment instead of through the host
                // activity as the other branches do.
                startActivity(intent)
            }

            UrlAction.ShowPurchase -> {
                // 프리미엄 가입하기 페이지로 가기
                activity.startActivity(Intent(activity, PurchaseActivity::class.java))
            }

            UrlAction.ShowSplash -> {
                // 앱 시작화면으로 가기
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                activity.finish()
            }

            UrlAction.ShowSupport -> {
                // 문의하기 페이지로 가기
                activity.startActivity(MainActivity.createIntent(activity, ScreenType.SUPPORT))
            }

            UrlAction.ShowWithdrawal -> {
                // 계정삭제/탈퇴하기 페이지로 가기
                resultLauncher.launch(
                    WithdrawalActivity.createIntent(activity)
                )
            }

            UrlAction.ShowWithdrawalError -> {
                // 구독중인 상태에서 계정삭제 불가안내 다이얼로그 표시
                val dialog = MessageDialogFragment.create(
                    TextResource(Strings.withdrawalErrorPremiumTitle),
                    TextResource(Strings.withdrawalErrorPremiumMessage),
                    null,
                    TextResource(Strings.withdrawalErrorPremiumPositive),
                )
                // The dialog is added under a fixed tag, and commit schedules it, so it appears
                // asynchronously.
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(dialog, "withdrawal_error_premium")
                    .commit()
            }

            UrlAction.TryAutoLogin -> {
                // This and the next two login actions only work when the host is MainActivity; any
                // other host ignores them.
                if (activity is MainActivity) {
                    activity.observeRetry()
                }
            }

            is UrlAction.TryGOCLogin -> {
                if (activity is MainActivity) {
                    activity.observeRefresh()
                }
            }

            is UrlAction.TrySimpleLogin -> {
                if (activity is MainActivity) {
                    activity.loginWithUserKey(urlAction.userKey)
                }
            }
        }
    }

    /**
     * Shipping analytics fire only when the URL contains delivery-order/done and differs from the
     * previous call's URL. For example, the sequence done, done counts once, while done, other,
     * done counts twice.
     */
    protected fun onPageUrlChanged(url: String?) {
        if (url != null) {
            if (url.contains("delivery-order/done")) {
                if (url != lastUrl) {
                    adjustUtils.trackEvent(GOCAdjustEvent.REQUEST_SHIPPING)
                    analyticsRepository.logAnalyticsEvent(AnalyticsEvent.SHIPPING_PRIZE)
                }
            }
        }
        // This runs on every call, including null, so a null in between also lets the next done
        // URL count again.
        lastUrl = url
    }

    /** タブの Web ページの URL フックの結果（WebAction）を画面の動作にする */
    protected fun handleUrlHookAction(action: UrlAction) = handleUrlAction(action)

    companion object
}
