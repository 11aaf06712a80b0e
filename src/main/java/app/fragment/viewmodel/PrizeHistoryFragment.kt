/*
 * Shows prize history in a Compose page that wraps a web view, and connects it to a
 * fragment-scoped view model and to a view model shared across the activity. Page callbacks send
 * URLs through normalization and then the view model. Finished pages report their URL and whether
 * back navigation is possible. Once the view exists, tab events and the view model's command flows
 * drive the stored web view. That web view stays null until the first page start, so commands that
 * arrive earlier do nothing.
 */
package app.fragment.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.levelplay.WebViewHelper
import app.compose.FragmentComposeViews
import app.compose.pages.PrizeHistoryPage
import app.model.ScreenType
import app.webview.WebViewViewModel2 as PrizeHistoryViewModel
import app.webview.HomeViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PrizeHistoryFragment : HiltFragmentWithCallbacks() {

    private val viewModel: PrizeHistoryViewModel by viewModels()
    private val sharedViewModel: HomeViewModel by activityViewModels()

    /**
     * Returning true stops the web view from loading the request itself. If normalizing changes
     * the URL, the normalized URL is loaded instead and the original request is consumed.
     */
    private fun shouldOverrideUrl(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.toString()?.let { url ->
            // Reload with the normalized URL when it differs from the requested one
            val loadUrl = WebViewHelper.normalizeWebUrl(url)
            if (loadUrl != url) {
                view?.loadUrl(loadUrl)
                return true
            }
        }
        // For an already-normalized URL, the view model's handleUrl result decides whether the
        // request is blocked. A null request or URL falls through to true, so it is blocked.
        request?.url?.let {
            return viewModel.handleUrl(it)
        }
        return true
    }

    @Composable
    private fun composeContent() {
        PrizeHistoryPage(
            shouldOverrideUrlLoading = ::shouldOverrideUrl,
            onPageStarted = { view, url ->
                // The first page change attaches the page's web view to this fragment
                if (webView == null) {
                    webView = view
                }
                onPageUrlChanged(url)
            },
            onPageFinished = ::onPageFinished
        )
    }

    private fun onPageFinished(view: WebView?, url: String?) {
        view?.let {
            // Every finished page is scrolled to the top. The view model then gets the URL, or an
            // empty string when it is null, along with the current back-navigation state.
            it.scrollTo(0, 0)
            viewModel.onEvent(PrizeHistoryViewModel.Event.OnUpdateWebView(url.orEmpty(), it.canGoBack()))
        }
    }

    private fun onTabReselected() {
        viewModel.onEvent(PrizeHistoryViewModel.Event.OnClickResetButton)
    }

    private fun onShowFragment() {
        viewModel.onEvent(PrizeHistoryViewModel.Event.OnShow)
    }

    private fun onHideFragment() {
        viewModel.onEvent(PrizeHistoryViewModel.Event.OnHide)
    }

    private fun onLoadUrl(url: String) {
        webView?.loadUrl(url)
    }

    private fun handleWebViewControlEvent(event: PrizeHistoryViewModel.NavigationAction) {
        // With no web view stored yet, each action does nothing. RESET clears history before
        // loading the view model's start URL.
        with(webView) {
            when (event) {
                PrizeHistoryViewModel.NavigationAction.RESET -> {
                    this?.clearHistory()
                    this?.loadUrl(PrizeHistoryViewModel.startUrl())
                }
                PrizeHistoryViewModel.NavigationAction.RELOAD -> {
                    this?.reload()
                }
                PrizeHistoryViewModel.NavigationAction.GO_BACK -> {
                    this?.goBack()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentComposeViews.createComposeView(this) { composeContent() }
    }

    override fun onStart() {
        super.onStart()
        // Start and stop events go to the view model after the base class has handled them.
        viewModel.onEvent(PrizeHistoryViewModel.Event.OnStart)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onEvent(PrizeHistoryViewModel.Event.OnStop)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binder is tied to the view lifecycle, so these callbacks stop when the view is
        // destroyed. Reselecting the tab resets the page, and a load request goes to the stored
        // web view.
        TabEventBinder(
            viewLifecycleOwner,
            sharedViewModel,
            ScreenType.PRIZE_HISTORY,
            ::onTabReselected,
            ::onShowFragment,
            ::onHideFragment,
            ::onLoadUrl
        ).observe()

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are restarted each time the view reaches STARTED and are cancelled
            // below it. Commands are therefore handled only while the view is started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.reloadFlow.onEach(::handleWebViewControlEvent).launchIn(this)
                viewModel.hookUrlFlow.onEach(::handleUrlHookAction).launchIn(this)
            }
        }
    }
}
