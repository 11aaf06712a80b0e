/*
 * Shows a support web page as a column with the web view above a bottom banner ad, and overlays a
 * header at the top. The web view writes load progress into a shared progress state that the
 * header reads, and the header button click goes back to the caller.
 */
package app.compose.template

import app.ads.BannerAd
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import compose.atoms.IronSourceBanner
import compose.atoms.AppWebView as WebViewComponent
import compose.atoms.rememberProgressState
import app.compose.molecules.WebViewHeader as webViewHeader
import app.webview.WebViewModel

@Composable
fun SupportTemplate(
    uiState: WebViewModel.UiState,
    banner: BannerAd,
    shouldShowBanner: Boolean,
    onClickHeaderButton: () -> Unit,
    shouldOverrideUrlLoading: (WebView, WebResourceRequest?) -> Boolean,
    allowUrlLoading: (WebView?, String) -> Unit = { _, _ -> },
    allowUrlOpen: (WebView?, String) -> Unit = { _, _ -> },
) {
    // This single state is written by the web view and read by the header, which links the two
    // across the layout.
    val progressState = rememberProgressState()
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // `weight(1f)` gives the web view whatever height is left once the banner is measured.
            // `allowUrlOpen` is wired to `onPageFinished`, and both URL callbacks default to doing
            // nothing.
            WebViewComponent(
                url = uiState.url,
                modifier = Modifier.weight(1f),
                isPrizeScan = true,
                shouldShowBanner = shouldShowBanner,
                onShouldOverrideUrlLoading = shouldOverrideUrlLoading,
                onAllowUrlLoading = allowUrlLoading,
                onPageFinished = allowUrlOpen,
                updateProgress = progressState
            )

            // バナーを一番下に表示
            IronSourceBanner(banner = banner)
        }
        // Declared after the column inside the box, so the header draws on top at the box's
        // top-start, over the web view.
        webViewHeader(uiState.headerButtonState, progressState, Modifier.fillMaxWidth(), onClickHeaderButton)
    }
}
