/*
 * Shows a web page loaded from the UI state's URL, an optional banner ad beneath it, and a header
 * laid over the page. A single progress state is created here and given to both the web view and
 * the header, so both work from the same loading progress. The URL-override, page-started and
 * page-finished callbacks pass straight through to the web view, and the last two default to
 * no-ops.
 */
package app.compose.template

import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ads.BannerAd
import android.webkit.WebResourceRequest
import app.compose.molecules.WebViewHeader as webViewHeader
import app.webview.WebViewViewModel2
import compose.atoms.IronSourceBanner
import compose.atoms.AppWebView as WebViewAtom
import compose.atoms.rememberProgressState

@Composable
fun PrizeHistoryTemplate(
    uiState: WebViewViewModel2.UIState,
    banner: BannerAd,
    shouldShowBanner: Boolean,
    onClickHeaderButton: () -> Unit,
    shouldOverrideUrlLoading: (view: WebView?, request: WebResourceRequest?) -> Boolean,
    onPageStarted: (view: WebView?, url: String?) -> Unit = { _, _ -> },
    onPageFinished: (view: WebView?, url: String?) -> Unit = { _, _ -> },
) {
    val state = rememberProgressState()
    // Box draws its children in declaration order, so the header, declared after the Column, ends
    // up on top of it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives the web view all column height the banner leaves free, so without
            // the banner it fills the whole column.
            WebViewAtom(
                url = uiState.url,
                modifier = Modifier.weight(1f),
                onProgress = true,
                onBackPressed = shouldShowBanner,
                onShouldOverrideUrlLoading = shouldOverrideUrlLoading,
                onPageStarted = onPageStarted,
                onPageFinished = onPageFinished,
                state = state,
            )
            if (shouldShowBanner) IronSourceBanner(banner = banner)
        }
        // Header is drawn over the web content
        webViewHeader(
            webViewHeaderButtonState = uiState.webViewHeaderButtonState,
            progressState = state,
            modifier = Modifier.fillMaxWidth(),
            onClickHeaderButton = onClickHeaderButton
        )
    }
}
