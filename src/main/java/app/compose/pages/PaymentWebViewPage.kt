/*
 * Shows a URL in a full-screen web view under an app bar, with a progress bar layered over the web
 * content. One progress state is passed to both the web view and the bar. The app bar's navigation
 * icon, the web view's close callback and the system back gesture all lead to onClickClose.
 */
package app.compose.pages

import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.organisms.NavigableAppBar
import app.button.AppColors
import compose.atoms.AppWebView
import compose.atoms.ProgressBar
import compose.atoms.rememberProgressState

@Composable
fun PaymentWebViewPage(
    url: String,
    shouldOverrideUrlLoading: (WebView, WebResourceRequest?) -> Boolean,
    onClickClose: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = ""
) {
    val progressState = rememberProgressState()
    Box(modifier = modifier.fillMaxSize().statusBarsPadding()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.PrimaryKey),
        ) {
            NavigableAppBar(
                title = title,
                onClickNavigation = onClickClose
            )

            // weight(1f) gives this Box all the Column height left after the app bar.
            Box(modifier = Modifier.weight(1f).systemBarsPadding()) {
                AppWebView(
                    url = url,
                    modifier = Modifier.fillMaxSize(),
                    onShouldOverrideUrlLoading = shouldOverrideUrlLoading,
                    progressState = progressState,
                    swipeRefresh = true,
                    onClickClose = onClickClose,
                )

                // ProgressBar comes after AppWebView in the same Box, so it is drawn on top of the
                // web content.
                ProgressBar(progressState = progressState)
            }
        }
    }

    // 戻るボタンの処理
    BackHandler {
        onClickClose()
    }
}
