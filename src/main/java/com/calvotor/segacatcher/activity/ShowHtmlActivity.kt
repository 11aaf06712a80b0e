/*
 * Shows an HTML string in a WebView inside a screen with a close button, back and reload buttons,
 * and an ad banner. The caller builds the launch Intent through createIntent, and the fields read
 * the HTML and page name back from its extras. onCreate hands the page name to the view model,
 * composes the banner from the view model's page name, sets up the WebView and then loads the
 * HTML. Page progress goes from the chrome client into the view model, whose index is handed to
 * the WebView client along with the progress bar. onPause clears the page name and onResume
 * fetches it again.
 */
package com.calvotor.segacatcher.activity

import app.databinding.ActivityAuthBinding
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ads.levelplay.WebViewHelper
import app.util.stringExtra
import app.util.putStringExtra
import app.webview.SplashViewModel
import compose.atoms.IronSourceBanner
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ShowHtmlActivity : Hilt_ShowHtmlActivity() {

    private val htmlString: String by stringExtra()

    private val pageName: String by stringExtra()

    private val binding by lazy { ActivityAuthBinding.inflate(layoutInflater) }
    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs before the banner is composed, so the view model already has the page name when
        // IronSourceBanner first reads it.
        viewModel.onEvent(SplashViewModel.SplashEvent.OnInit(pageName))
        setContentView(binding.root)

        // Refers to applyWindowInsets below, which pads the root by the system bar sizes because
        // edge-to-edge drawing is turned on above.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)

        binding.buttonClose.setOnClickListener(::onBackButtonClick)
        binding.bannerContainer.setContent {
            IronSourceBanner(viewModel.pageName)
        }

        setupWebView()
        // A null base URL means relative links and resources in the HTML have no origin to resolve
        // against. The WebView must be configured before this call so its clients see the first
        // page load.
        binding.webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null)
        // Replaces the default back action with WebViewHelper's, so system back is routed through
        // the helper. The close button does not use this path and finishes the activity directly.
        onBackPressedDispatcher.addCallback(
            onBackPressed = ::handleBackPress
        )
    }

    override fun onPause() {
        super.onPause()
        viewModel.clearPageName()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchPageName()
    }

    private fun setupWebView() {
        WebViewHelper.configureWebView(
            binding.webView
        )

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // Grants geolocation to the requesting origin (allow = true) without remembering
                // the choice (retain = false), so the prompt is answered again on each request.
                callback?.invoke(origin, true, false)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                WebViewHelper.onJsAlert(this@ShowHtmlActivity, message, result)
                // Returning true tells the WebView that the alert is handled here, so it shows no
                // dialog of its own.
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                WebViewHelper.onJsConfirm(this@ShowHtmlActivity, message, result)
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The value runs from 0 to 100 and is stored as the view model's index, the same
                // index passed to the WebView client as indexProvider.
                viewModel.setIndex(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        }

        WebViewHelper.setupWebViewClient(
            binding.webView,
            shouldOverrideUrlLoading = { view, request ->
                shouldOverrideRequest(view, request)
            },
            doUpdateVisitedHistory = { view, url ->
                noOpPageFinished(view, url)
            },
            onPageFinished = { view, url -> onPageFinished(view, url) },
            onPageStarted = { view, url, favicon -> onPageStarted(view, url, favicon) },
            loadingWidget = binding.progressBar,
            indexProvider = viewModel.index,
            context = this@ShowHtmlActivity
        )
    }

    private fun shouldOverrideRequest(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false
    }

    private fun noOpPageFinished(view: WebView?, url: String?) = Unit

    private fun onPageFinished(view: WebView?, url: String?) {
        updateNavButtons(view)
        view?.let { WebViewHelper.setBottomPadding(it) }
    }

    private fun onPageStarted(view: WebView?, url: String?, isReload: Boolean) {
        view?.let { WebViewHelper.setBottomPadding(it) }
    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        // Returning CONSUMED means the child views get no insets of their own, so the padding is
        // not applied twice.
        return WindowInsetsCompat.CONSUMED
    }

    private fun onBackButtonClick(view: View) = finish()

    private fun handleBackPress(callback: OnBackPressedCallback) {
        WebViewHelper.handleBackPress(binding.webView, this)
    }

    private fun updateNavButtons(view: WebView?) {
        view?.apply {
            // Exactly one of the two buttons is visible. With no history, reload shows and back
            // hides; after one navigation, back shows instead.
            binding.buttonReload.visibility = if (!canGoBack()) View.VISIBLE else View.GONE
            binding.buttonBack.visibility = if (canGoBack()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun createIntent(context: Context, htmlString: String, pageName: String): Intent {
            return Intent(context, ShowHtmlActivity::class.java)
                .setFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP)
                .putStringExtra(ShowHtmlActivity::htmlString, htmlString)
                .putStringExtra(ShowHtmlActivity::pageName, pageName)
        }
    }
}
