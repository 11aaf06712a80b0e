package compose.atoms

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * WebView を表示する共通部品（呼び出し側では AppWebView / WebViewAtom / WebViewComponent / WebViewPage の名前で使われる）。
 * [shouldOverrideUrlLoading] が true を返した URL は WebView では開かない。
 * 読み込みの進み具合は [progressState]（または [updateProgress] / [state]）に反映する。
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun AppWebView(
    url: String,
    modifier: Modifier = Modifier,
    shouldOverrideUrlLoading: ((WebView, String) -> Any?)? = null,
    onShouldOverrideUrlLoading: ((WebView, WebResourceRequest?) -> Boolean)? = null,
    isLoading: Boolean = false,
    onPageStarted: ((WebView, String) -> Unit)? = null,
    onPageFinished: ((WebView, String) -> Unit)? = null,
    progressState: MutableState<ProgressState>? = null,
    swipeRefresh: Boolean = false,
    onClickClose: (() -> Unit)? = null,
    onReceivedError: ((WebView?, String?) -> Unit)? = null,
    onReceivedHttpError: ((WebView?, String?) -> Unit)? = null,
    onAllowUrlLoading: ((WebView?, String) -> Unit)? = null,
    onAllowUrlOpen: ((WebView?, String) -> Unit)? = null,
    onPageLoadingEvent: ((WebView?, String, Boolean) -> Unit)? = null,
    updateProgress: MutableState<ProgressState>? = progressState,
    state: MutableState<ProgressState>? = updateProgress,
    showProgress: Boolean = true,
    onProgress: Boolean = showProgress,
    onBackPressed: Boolean = true,
    isPrizeScan: Boolean = false,
    shouldShowBanner: Boolean = false,
) {
    val override by rememberUpdatedState(shouldOverrideUrlLoading)
    val overrideRequest by rememberUpdatedState(onShouldOverrideUrlLoading)
    val started by rememberUpdatedState(onPageStarted)
    val finished by rememberUpdatedState(onPageFinished)
    val loadingEvent by rememberUpdatedState(onPageLoadingEvent)
    val allowLoading by rememberUpdatedState(onAllowUrlLoading)
    val error by rememberUpdatedState(onReceivedError)
    val httpError by rememberUpdatedState(onReceivedHttpError)
    var webView by remember { mutableStateOf<WebView?>(null) }
    var canGoBack by remember { mutableStateOf(false) }

    // 戻る操作は WebView の履歴を戻る
    BackHandler(enabled = onBackPressed && canGoBack) { webView?.goBack() }

    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        overrideRequest?.let { if (it(view, request)) return true }
                        return override?.invoke(view, request.url.toString()) == true
                    }

                    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                        started?.invoke(view, url)
                        loadingEvent?.invoke(view, url, true)
                        allowLoading?.invoke(view, url)
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        canGoBack = view.canGoBack()
                        finished?.invoke(view, url)
                        loadingEvent?.invoke(view, url, false)
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
                        if (request?.isForMainFrame != false) error?.invoke(view, request?.url?.toString())
                    }

                    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, r: WebResourceResponse?) {
                        if (request?.isForMainFrame != false) httpError?.invoke(view, request?.url?.toString())
                    }
                }
                webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        if (onProgress) {
                            state?.let { it.value = it.value.copy(progress = newProgress / 100f) }
                        }
                    }
                }
                loadUrl(url)
                webView = this
            }
        },
        update = { view ->
            if (view.url == null && url.isNotEmpty()) view.loadUrl(url)
        },
    )
}
