package app.compose.template

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ads.BannerAd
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
    uiState: WebViewViewModel.UiState,
    banner: BannerAd,
    isLoading: Boolean,
    onClickHeaderButton: () -> Unit,
    shouldOverrideUrlLoading: (WebView, String) -> Unit,
    onPageStarted: (WebView, String) -> Unit = { _, _ -> },
    onPageFinished: (WebView, String) -> Unit = { _, _ -> },
) {
    val progressState = rememberProgressState()
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            AppWebView(
                url = uiState.url,
                modifier = Modifier
                    .weight(1f),
                isLoading = isLoading,
                shouldOverrideUrlLoading = shouldOverrideUrlLoading,
                onPageStarted = onPageStarted,
                onPageFinished = onPageFinished,
                progressState = progressState,
            )
            if (uiState.shouldShowBanner) {
                IronSourceBanner(banner)
            }
        }
        webViewHeader(
            onClickButton = onClickHeaderButton,
            visibleButton = uiState.webViewHeaderButtonState,
            progressState = progressState,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
