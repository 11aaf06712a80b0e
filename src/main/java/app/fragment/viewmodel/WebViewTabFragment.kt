package app.fragment.viewmodel

import action.UrlAction
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.Strings
import com.calvotor.segacatcher.activity.AuthActivity
import com.calvotor.segacatcher.activity.NoticeWebpageActivity
import com.calvotor.segacatcher.activity.PurchaseActivity
import com.calvotor.segacatcher.activity.SplashActivity
import com.calvotor.segacatcher.activity.WithdrawalActivity
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.analytics.adjust.GOCAdjustEvent
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import dialog.MessageDialogFragment
import ext.startActivitySafely
import javax.inject.Inject
import navigation.ScreenType
import repository.AnalyticsRepository
import app.button.DisplayText as TextResource
import util.Logger
import util.currentLanguage
import webview.WebViewUtils

open class WebViewTabFragment : Fragment() {
    @Inject
    lateinit var analyticsRepository: AnalyticsRepository

    @Inject
    lateinit var adjustUtils: AdjustUtils

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK) {
            val activity = activity ?: return@registerForActivityResult
            startActivity(AuthActivity.createIntentAfterWithdrawal(activity))
            activity.finish()
        }
    }

    protected var webView: WebView? = null
    private var lastUrl: String? = null

    override fun onDestroy() {
        super.onDestroy()
        webView = null
    }

    protected fun handleUrlAction(urlAction: UrlAction) {
        val activity = activity ?: return
        when (urlAction) {
            is UrlAction.Dial -> {
                // 전화걸기
                val intent = Intent(Intent.ACTION_DIAL, urlAction.url)
                startActivitySafely(activity, intent)
            }

            is UrlAction.ChangeLocale -> {
                // 로케일을 지정한 경우 WebView는 그 언어를 사용
                val language = currentLanguage()
                val url = "${Endpoint.WEBVIEW_HOST}/${language}/settings/locale"
                webView?.loadUrl(url)
                webView?.clearHistory()
                // 지정한 언어를 어플리케이션 사용 언어로도 설정
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.toString()))
            }

            is UrlAction.OpenExternal -> {
                // URL 을 외부 앱으로 보여줌
                val intent = Intent(Intent.ACTION_VIEW, urlAction.url).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    requireContext().applicationContext.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.error("WebViewTabFragment", e.message, e)
                }
            }

            UrlAction.ResetWebView -> {
                webView?.let { WebViewUtils.reset(it) }
            }

            UrlAction.Login -> {
                // 로그인하기
                webView?.let { WebViewUtils.reset(it) }
                activity.startActivity(AuthActivity.createIntent(activity))
                activity.finish()
            }

            UrlAction.Relogin -> {
                // 재로그인하기
                webView?.let { WebViewUtils.reset(it) }
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                activity.finish()
            }

            UrlAction.GoHome -> {
                // 홈으로 가기
                activity.startActivity(MainActivity.createIntent(activity, ScreenType.HOME))
            }

            UrlAction.GoMyPage -> {
                // 마이페이지로 가기
                activity.startActivity(MainActivity.createIntent(activity, ScreenType.MY_PAGE))
            }

            UrlAction.GoDelivery -> {
                // 배송신청 페이지로 가기
                activity.startActivity(
                    MainActivity.createIntentWithUrl(
                        activity,
                        ScreenType.MY_PAGE,
                        URLs.URL_DELIVERY.absoluteString()
                    )
                )
            }

            is UrlAction.OpenNotice -> {
                // 공지사항 웹페이지로 가기
                val intent =
                    NoticeWebpageActivity.createIntent(
                        activity,
                        urlAction.urlString,
                    )
                startActivity(intent)
            }

            UrlAction.GoPurchase -> {
                // 프리미엄 가입하기 페이지로 가기
                activity.startActivity(Intent(activity, PurchaseActivity::class.java))
            }

            UrlAction.Restart -> {
                // 앱 시작화면으로 가기
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                activity.finish()
            }

            UrlAction.GoSupport -> {
                // 문의하기 페이지로 가기
                activity.startActivity(MainActivity.createIntent(activity, ScreenType.SUPPORT))
            }

            UrlAction.Withdraw -> {
                // 계정삭제/탈퇴하기 페이지로 가기
                resultLauncher.launch(
                    WithdrawalActivity.createIntent(activity)
                )
            }

            UrlAction.ShowWithdrawalPremiumError -> {
                // 구독중인 상태에서 계정삭제 불가안내 다이얼로그 표시
                val dialog = MessageDialogFragment.create(
                    TextResource(Strings.withdrawalErrorPremiumTitle),
                    TextResource(Strings.withdrawalErrorPremiumMessage),
                    null,
                    TextResource(Strings.withdrawalErrorPremiumPositive),
                )
                activity.supportFragmentManager
                    .p()
                    .d(dialog, "withdrawal_error_premium")
                    .f()
            }

            UrlAction.Retry -> {
                if (activity is MainActivity) {
                    activity.observeRetry()
                }
            }

            is UrlAction.Refresh -> {
                if (activity is MainActivity) {
                    activity.observeRefresh()
                }
            }

            is UrlAction.LoginWithUserKey -> {
                if (activity is MainActivity) {
                    activity.loginWithUserKey(urlAction.userKey)
                }
            }
        }
    }

    protected fun onPageUrlChanged(url: String?) {
        if (url != null) {
            if (url.contains("delivery-order/done")) {
                if (url != lastUrl) {
                    adjustUtils.trackEvent(GOCAdjustEvent.REQUEST_SHIPPING)
                    analyticsRepository.logEvent(AnalyticsEvent.SHIPPING_PRIZE)
                }
            }
        }
        lastUrl = url
    }

    companion object
}
