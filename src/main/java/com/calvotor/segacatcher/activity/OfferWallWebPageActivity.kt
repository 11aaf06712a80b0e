/*
 * Hosts the offer wall in a view-based WebView, with its header hidden and the system bar insets
 * applied as padding. onCreate wires the WebView client with this class's URL override and
 * page-load callbacks, configures its settings, then loads the url extra that createIntent stored.
 * Command-scheme links either close the page or are swallowed. Browser-scheme links open an
 * outside viewer, and each load of the contact page is sent outside the app.
 */
package com.calvotor.segacatcher.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util.IntentExtras as StateHolder
import app.databinding.ActivityAuthBinding
import app.util.putStringExtra
import app.util.startActivitySafely
import app.ads.levelplay.UriScheme
import app.ads.levelplay.setupWebViewClient as setUpClient
import app.ads.levelplay.configureWebView as setUpSettings
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OfferWallWebPageActivity : Hilt_OfferWallWebPageActivity() {

    private val urlDelegate = StateHolder.stringExtra()
    val url: String by urlDelegate

    /**
     * Lazy, so the layout inflates on first use in onCreate, once layoutInflater is available.
     */
    private val binding by lazy { ActivityAuthBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        binding.groupHeader.visibility = View.GONE
        binding.webView.run {
            // Page start and finish are ignored. Only the load callback drives the contact-page
            // check, whatever its error flag.
            setUpClient(
                ::onShouldOverrideUrl,
                ::ignorePageStarted,
                ::ignorePageFinished,
                ::onPageLoad
            )
            setUpSettings()
            loadUrl(this@OfferWallWebPageActivity.url)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applySystemBarInsets)
    }

    private fun onShouldOverrideUrl(view: WebView?, request: WebResourceRequest?): Boolean {
        return handleUrl(request)
    }

    private fun ignorePageStarted(view: WebView?, url: String?) = Unit

    private fun ignorePageFinished(view: WebView?, url: String?) = Unit

    private fun onPageLoad(view: WebView?, url: String?, isError: Boolean) {
        handleContactPage(view, url)
    }

    // The contact page is opened outside the app and the WebView steps back from it.
    private fun handleContactPage(view: WebView?, url: String?) {
        if (url != null && url.contains("https://ow.skyflag.jp/ad/p/ow/contact")) {
            startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // Stepping back keeps the WebView off the contact page when the user returns to the
            // app.
            if (view?.canGoBack() == true) view.goBack()
        }
    }

    private fun applySystemBarInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        // Returning CONSUMED stops the insets from reaching child views once the root padding has
        // been applied.
        return WindowInsetsCompat.CONSUMED
    }

    // Returns true when the request was handled here instead of being loaded by the WebView.
    private fun handleUrl(request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false

        when (UriScheme.from(url.scheme)) {
            UriScheme.COMMAND -> {
                val path = url.schemeSpecificPart.substring(2)
                // Any other path is still consumed, so the WebView does nothing with it.
                if (path == "exit") finish()
                return true
            }

            UriScheme.BROWSER -> {
                // The target travels in the host. A link without one is handled by the WebView.
                val urlPath = url.host ?: return false
                val uri = Uri.parse(
                    when (urlPath.contains("url=")) {
                        // A host that carries url= loses its first four characters, so
                        // url=example.com becomes example.com. Otherwise the host is used as it
                        // is.
                        true -> urlPath.substring(4)
                        else -> url.host
                    }
                )
                startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
                return true
            }

            else -> return false
        }
    }

    companion object {

        /**
         * Only the url is passed, and the activity reads it back through its url delegate.
         */
        fun createIntent(
            context: Context,
            url: String
        ): Intent = Intent(context, OfferWallWebPageActivity::class.java).also {
            it.putStringExtra(OfferWallWebPageActivity::url, url)
        }
    }
}
