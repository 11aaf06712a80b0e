/*
 * Hosts a Compose support page with a WebView and passes its lifecycle, tab and page events to a
 * fragment-scoped view model. The WebView reference is taken from the page-start callback, so the
 * reload, reset, back and load-URL actions do nothing until a page has started. Tab reselection
 * and visibility come from the activity-scoped HomeViewModel through TabEventBinder. Navigation
 * requests are first rewritten by WebViewHelper, and only unchanged URLs reach the view model's
 * decision.
 */
package app.fragment.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.levelplay.WebViewHelper
import app.compose.FragmentComposeViews
import app.compose.pages.SupportPage
import app.model.ScreenType
import app.webview.HomeViewModel
import app.webview.WebViewModel as SupportViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SupportFragment : HiltFragmentWithInjector() {

    private val supportViewModel: SupportViewModel by viewModels<SupportViewModel>()
    /**
     * Activity-scoped, so it is the same instance for every fragment in the activity, unlike
     * supportViewModel, which lives only as long as this fragment.
     */
    private val webViewModel: HomeViewModel by activityViewModels<HomeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentComposeViews.createComposeView(this) {
        SupportPage(
            shouldOverrideUrlLoading = ::handleUrlOverride,
            onPageStarted = ::onPageLoaded,
            onPageFinished = ::onPageFinished,
        )
    }

    override fun onStart() {
        super.onStart()
        // Start and Stop follow the fragment's own lifecycle, separate from the Show and Hide
        // events sent by the tab binder.
        supportViewModel.onEvent(SupportViewModel.UiEvent.Start)
    }

    override fun onStop() {
        super.onStop()
        supportViewModel.onEvent(SupportViewModel.UiEvent.Stop)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabEventBinder(
            viewLifecycleOwner,
            webViewModel,
            ScreenType.SUPPORT,
            ::onTabReselected,
            ::onShowFragment,
            ::onHideFragment,
            ::onLoadUrl,
        ).observe()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // started again on the next start, so no events are applied to the WebView while it is
            // stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                supportViewModel.reloadEvents
                    .onEach(::handleWebViewControlEvent)
                    .launchIn(this)

                supportViewModel.resetEvents
                    .onEach(::handleUrlHookAction)
                    .launchIn(this)
            }
        }
    }

    /**
     * support 頁面可直接完成的 WebView 控制。
     */
    private fun handleWebViewControlEvent(action: SupportViewModel.NavigationAction) {
        when (action) {
            SupportViewModel.NavigationAction.RELOAD -> webView?.reload()
            SupportViewModel.NavigationAction.RESET -> {
                // Clearing history first means GO_BACK and the canGoBack value reported in
                // onPageFinished no longer reach pages from before the reset.
                webView?.clearHistory()
                webView?.loadUrl(SupportViewModel.resetUrl())
            }

            SupportViewModel.NavigationAction.GO_BACK -> {
                webView?.goBack()
            }
        }
    }

    /**
     * support 頁籤被再次點選時，通知 SupportViewModel。
     */
    private fun onTabReselected() {
        supportViewModel.onEvent(SupportViewModel.UiEvent.ClickResetButton)
    }

    /**
     * support 頁可見時，回報頁面目前在顯示狀態。
     */
    private fun onShowFragment() {
        supportViewModel.onEvent(SupportViewModel.UiEvent.Show)
    }

    /**
     * support 頁隱藏時，通知 ViewModel。
     */
    private fun onHideFragment() {
        supportViewModel.onEvent(SupportViewModel.UiEvent.Hide)
    }

    /**
     * 收到載入網址的要求時，直接在目前 WebView 載入該網址。
     */
    private fun onLoadUrl(url: String) {
        webView?.loadUrl(url)
    }

    private fun onPageLoaded(webView: WebView?, url: String?) {
        // Keeps the first non-null WebView it receives, and later callbacks never replace it.
        if (this.webView == null) {
            this.webView = webView
        }
        onPageUrlChanged(url)
    }

    private fun onPageFinished(webView: WebView?, url: String?) {
        webView ?: return
        // Every finished load scrolls back to the top before its state is reported.
        webView.scrollTo(0, 0)
        supportViewModel.onEvent(
            SupportViewModel.UiEvent.UpdateWebView(
                url = url ?: "",
                canGoBack = webView.canGoBack()
            )
        )
    }

    /**
     * 網址需補參數時改載入補好的網址，否則交給 SupportViewModel 判斷。
     */
    private fun handleUrlOverride(webView: WebView?, request: WebResourceRequest?): Boolean {
        // Returning true tells the WebView not to load the request itself, so a request with no
        // URL is dropped.
        val urlString = request?.url?.toString() ?: return true
        val finalUrl = WebViewHelper.addNewestParam(urlString)
        // A rewritten URL is loaded separately and the original navigation is cancelled. The new
        // load passes through this method again.
        if (finalUrl != urlString) {
            webView?.loadUrl(finalUrl)
            return true
        }
        return request?.url?.let { supportViewModel.handleUrl(it) } ?: true
    }
}
