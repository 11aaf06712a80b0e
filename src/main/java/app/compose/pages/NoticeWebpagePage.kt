/*
 * Builds a full-screen web page screen: an optional app bar, a web view filling the remaining
 * space with a progress indicator over it, and an ad banner at the bottom. NoticeWebpagePage holds
 * the layout and wraps the page callbacks. Both NoticeWebpageContent overloads only map their own
 * parameter names onto it. Each passes a no-op for shouldOverrideUrlLoading and forwards the
 * caller's request-based handler as onShouldOverrideUrlLoading.
 */
package app.compose.pages

import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ads.BannerAd
import app.ads.levelplay.setBottomPadding
import app.button.AppColors
import app.ui.organisms.NavigableAppBar
import compose.atoms.IronSourceBanner
import compose.atoms.AppWebView as WebViewPage
import compose.atoms.ProgressBar as WebViewProgressIndicator
import compose.atoms.rememberProgressState as rememberWebViewProgressState

/**
 * Status bar insets are applied to the outer box and navigation bar insets only to the banner, so
 * the app bar sits below the status bar and the banner sits above the navigation bar.
 */
@Composable
fun NoticeWebpagePage(
    url: String,
    title: String,
    banner: BannerAd,
    onClickClose: () -> Unit,
    shouldOverrideUrlLoading: (WebView?, String) -> Unit,
    showAppBar: Boolean = true,
    blockBack: Boolean = true,
    showProgress: Boolean = false,
    applyBottomPadding: Boolean = true,
    onPageFinished: (WebView?, String) -> Unit = { _, _ -> },
    onPageLoadingEvent: (WebView?, String, Boolean) -> Unit = { _, _, _ -> },
    onShouldOverrideUrlLoading: ((WebView, WebResourceRequest?) -> Boolean)? = null,
) {
    // Remembered so it survives recomposition; the same object goes to WebViewPage and to the
    // indicator, which is how load progress reaches the indicator.
    val progressState = rememberWebViewProgressState()
    Box(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
        ) {
            if (showAppBar)
                NavigableAppBar(title, onClickClose)
            // weight(1f) gives the web view all the height the app bar and banner leave over. The
            // indicator is declared after the web view in this Box, so it is drawn on top of it.
            Box(modifier = Modifier.weight(1f)) {
                WebViewPage(
                    url = url,
                    modifier = Modifier.fillMaxSize(),
                    showProgress = showProgress,
                    shouldOverrideUrlLoading = shouldOverrideUrlLoading,
                    onShouldOverrideUrlLoading = onShouldOverrideUrlLoading,
                    onPageFinished = { view, s ->
                        if (applyBottomPadding && view != null) {
                            // Runs before the caller's onPageFinished and is skipped when padding
                            // is off or the view is null; the caller's callback is invoked either
                            // way.
                            setBottomPadding(view)
                        }
                        onPageFinished(view, s)
                    },
                    onPageLoadingEvent = { view, s, b ->
                        if (applyBottomPadding && view != null) {
                            // Same rule as on page finished, repeated on each loading event so the
                            // padding is set again while the page loads.
                            setBottomPadding(view)
                        }
                        onPageLoadingEvent(view, s, b)
                    },
                    progressState = progressState,
                    onClickClose = onClickClose
                )
                WebViewProgressIndicator(progressState)
            }
            IronSourceBanner(
                banner = banner,
                modifier = Modifier.navigationBarsPadding()
            )
        }
    }

    // Enabled only when blockBack is false; its empty body then consumes system back presses so
    // they do nothing, while with blockBack true the handler is off and back passes on to other
    // handlers.
    BackHandler(enabled = !blockBack) {
        // nothing happens
    }
}

/**
 * お知らせの Web ページ（NoticeWebpageActivity）：アプリバー、WebView、バナー
 */
@Composable
fun NoticeWebpageContent(
    url: String,
    uri: String,
    rewardEntity: BannerAd,
    finish: () -> Unit,
    shouldOverrideUrl: (WebView?, WebResourceRequest?) -> Boolean,
    showAppBar: Boolean = true,
    isBackButtonEnabled: Boolean = true,
    openExternalBrowserForTargetBlank: Boolean = false,
) = NoticeWebpagePage(
    url = url,
    title = uri,
    banner = rewardEntity,
    onClickClose = finish,
    shouldOverrideUrlLoading = { _, _ -> },
    showAppBar = showAppBar,
    blockBack = isBackButtonEnabled,
    onShouldOverrideUrlLoading = shouldOverrideUrl,
)

/**
 * 退会ページ（WithdrawalActivity）など、閉じる操作とバナーを呼び出し側が渡す形
 */
@Composable
fun NoticeWebpageContent(
    url: String,
    title: String,
    bannerAd: BannerAd,
    onClose: () -> Unit,
    shouldOverrideUrl: (WebView, WebResourceRequest?) -> Boolean,
    showAppBar: Boolean,
    openExternalBrowserForTargetBlank: Boolean,
    showBackButton: Boolean,
) = NoticeWebpagePage(
    url = url,
    title = title,
    banner = bannerAd,
    onClickClose = onClose,
    shouldOverrideUrlLoading = { _, _ -> },
    showAppBar = showAppBar,
    blockBack = showBackButton,
    onShouldOverrideUrlLoading = shouldOverrideUrl,
)
