/*
 * Lays out the my-page web view with an optional banner below it and a header drawn over it. The
 * header and the web view share one remembered progress state.
 */
package app.compose.template

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ads.BannerAd
import app.compose.molecules.WebViewHeader as webViewHeader
import app.webview.WebViewViewModel
import compose.atoms.AppWebView
import compose.atoms.IronSourceBanner
import compose.atoms.rememberProgressState

/**
 * マイページテンプレート
 */
@Composable
fun MyPageTemplate(
    uiState: WebViewViewModel.UIState,
    banner: BannerAd,
    isSelectedTab: Boolean,
    onClickHeaderButton: () -> Unit,
    shouldOverrideUrlLoading: (WebView, String) -> Boolean,
    onPageStarted: (WebView, String) -> Unit = { _, _ -> },
    onPageFinished: (WebView, String) -> Unit = { _, _ -> },
) {
    // This state is handed to both `AppWebView` and the header, so the header can reflect the web
    // view's page progress.
    val progressState = rememberProgressState()
    // Children of a Box are stacked, so the header declared later is drawn over the top of the
    // column.
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // `weight(1f)` gives the web view whatever height the banner leaves. `isLoading` is
            // true whenever this tab is not selected.
            AppWebView(
                url = uiState.url,
                modifier = Modifier
                    .weight(1f),
                isLoading = !isSelectedTab,
                shouldOverrideUrlLoading = shouldOverrideUrlLoading,
                onPageStarted = onPageStarted,
                onPageFinished = onPageFinished,
                progressState = progressState,
            )
            // When the banner is hidden, the web view's weight lets it fill the whole column.
            if (uiState.shouldShowBanner) {
                IronSourceBanner(banner)
            }
        }
        // The header's button state comes from `uiState`, while its click is passed straight
        // through to the caller.
        webViewHeader(
            onClickHeaderButton = onClickHeaderButton,
            webViewHeaderButtonState = uiState.webViewHeaderButtonState,
            progressState = progressState,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
