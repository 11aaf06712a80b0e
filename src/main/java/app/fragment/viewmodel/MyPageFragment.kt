package app.fragment.viewmodel

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.levelplay.WebViewHelper
import app.compose.FragmentComposeViews
import app.compose.pages.MyPagePage
import app.model.ScreenType
import app.webview.HomeViewModel
import app.webview.WebViewViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * マイページのタブ（WebView）
 */
class MyPageFragment : HiltFragmentWithEvents() {

    private val viewModel: WebViewViewModel by viewModels()
    private val sharedViewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentComposeViews.createComposeView(this) {
        MyPagePage(
            shouldOverrideUrlLoading = ::shouldOverrideUrl,
            onPageStarted = { view, url ->
                if (webView == null) webView = view
                onPageUrlChanged(url)
            },
            onPageFinished = { view, url ->
                viewModel.onEvent(WebViewViewModel.UiEvent.OnUpdateWebView(url, view.canGoBack()))
            },
            webViewModel = viewModel,
        )
    }

    private fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        // マイページには genpo=true を付けて開き直す
        val loadUrl = WebViewHelper.normalizeWebUrl(url)
        if (loadUrl != url) {
            view.loadUrl(loadUrl)
            return true
        }
        return viewModel.handleUrl(Uri.parse(url))
    }

    private fun handleUiEffect(effect: WebViewViewModel.UiEffect) {
        when (effect) {
            WebViewViewModel.UiEffect.Reload -> webView?.reload()
            WebViewViewModel.UiEffect.GoBack -> webView?.goBack()
            is WebViewViewModel.UiEffect.LoadUrl -> webView?.loadUrl(effect.url)
            WebViewViewModel.UiEffect.Reset -> {
                webView?.clearHistory()
                webView?.loadUrl(WebViewViewModel.homeUrl())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onEvent(WebViewViewModel.UiEvent.OnStart)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(WebViewViewModel.UiEvent.OnResumeActivity)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onEvent(WebViewViewModel.UiEvent.OnStop)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabEventBinder(
            viewLifecycleOwner,
            sharedViewModel,
            ScreenType.MY_PAGE,
            { viewModel.onEvent(WebViewViewModel.UiEvent.OnClickResetButton) },
            { viewModel.onEvent(WebViewViewModel.UiEvent.OnShow) },
            { viewModel.onEvent(WebViewViewModel.UiEvent.OnHide) },
            { url -> viewModel.onEvent(WebViewViewModel.UiEvent.OnReceiveLoadUrlRequest(url)) },
        ).observe()

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEffects.onEach(::handleUiEffect).launchIn(this)
                viewModel.urlEvents.onEach(::handleUrlHookAction).launchIn(this)
            }
        }
    }
}
