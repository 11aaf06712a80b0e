/*
 * Shows one web page in a WebView with an optional close/back/reload header and a Compose banner,
 * and turns custom-scheme links into native actions instead of loading them. onCreate first sends
 * the start URL through handleUrl; only if that URL is not consumed does it build the header,
 * configure the WebView and load the page. Later navigations reach the same handleUrl through
 * shouldOverrideUrl. Progress goes to SplashViewModel, whose loading flow drives the dialog via
 * DialogHost. Session-expired links trigger auto-login, with SessionHandler callbacks on success
 * or failure.
 */
package com.calvotor.segacatcher.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.global.URLs
import app.databinding.ActivityAuthBinding
import app.dialog.ComposeDialogFragment
import app.dialog.DialogHost
import app.util.normalizeScheme
import app.util.putBooleanExtra
import app.util.putStringExtra
import app.util.stripSchemeAndDecode
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.model.ScreenType
import app.api.CrashlyticsRepository
import session.SessionHandler
import compose.atoms.IronSourceBanner
import logging.Logger
import app.util.intentExtra
import app.webview.SplashViewModel
import app.ads.levelplay.UriScheme
import app.ads.levelplay.WebPage
import app.ads.levelplay.WebViewHelper

@AndroidEntryPoint
class ShowOnlyWebActivity : Hilt_ShowOnlyWebActivity(), SessionHandler, DialogHost {
    companion object {
        private val TAG: String = ShowOnlyWebActivity::class.java.simpleName

        /**
         * Builds a launch intent with the header hidden and an empty page name. SINGLE_TOP with
         * CLEAR_TOP makes Android reuse an instance already in the task and drop the activities
         * above it.
         */
        fun createIntent(
            context: Context,
            url: String,
        ) = Intent(context, ShowOnlyWebActivity::class.java)
            .setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
            ).putStringExtra(ShowOnlyWebActivity::url, url)
            .putStringExtra(ShowOnlyWebActivity::pageName, "")
            .putBooleanExtra(ShowOnlyWebActivity::shouldShowHeader, false)
    }

    @Inject
    lateinit var prefs: Prefs

    @Inject
    lateinit var adjustUtils: AdjustUtils

    @Inject
    lateinit var crashlyticsRepository: CrashlyticsRepository

    /**
     * Read from the launching intent, with the given default when the extra is absent. Without
     * createIntent, shouldShowHeader defaults to true.
     */
    private val url: String by intentExtra("")

    private val pageName: String by intentExtra("")

    private val shouldShowHeader: Boolean by intentExtra(true)

    private val binding by lazy {
        ActivityAuthBinding.inflate(layoutInflater)
    }

    private val viewModel: SplashViewModel by viewModels()

    /**
     * Holds the fragment that DialogHost shows and hides through setDialogFragment and
     * getDialogFragment.
     */
    private var dialogFragment: ComposeDialogFragment? = null

    /**
     * Assigned late in onCreate, so it stays unset when onCreate returns early because the start
     * URL was consumed.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Returns true when the URI was handled here and the WebView must not load it, and false to
     * let the WebView navigate normally.
     */
    private fun handleUrl(uri: Uri): Boolean {
        return when (UriScheme.fromScheme(uri.scheme)) {
            UriScheme.APP -> {
                handleAppLink(uri)
                true
            }
            UriScheme.BROWSER -> {
                try {
                    // Strips the browser scheme, decodes the rest and normalizes its scheme, so
                    // the link opens in an external app.
                    val uri = Uri.parse(uri.toString().stripSchemeAndDecode(UriScheme.BROWSER.scheme).normalizeScheme())
                    val intent =
                        Intent(Intent.ACTION_VIEW, uri).apply {
                            // NEW_TASK is required because the intent is started from the
                            // application context rather than from an Activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    applicationContext.startActivity(intent)
                } catch (e: Exception) {
                    // A failure such as no app handling the URI is only logged. The branch still
                    // returns true, so the WebView never loads the wrapped URL.
                    Logger.error(TAG, "Exception occurred", e)
                }
                return true
            }
            // mailto links are consumed with nothing launched, so the WebView stays on the current
            // page.
            UriScheme.MAILTO -> true
            UriScheme.OVERLAY,
            UriScheme.INTENT,
            UriScheme.OTHER,
            UriScheme.HTTP,
            UriScheme.HTTPS,
            UriScheme.COMMAND,
            -> false
        }
    }

    /**
     * Maps the host of an app link to a MainActivity screen, or starts auto-login when the session
     * has expired.
     */
    private fun handleAppLink(uri: Uri) {
        when (WebPage.fromHost(uri.host)) {
            WebPage.MY_PAGE -> startActivity(MainActivity.createIntent(this, ScreenType.MY_PAGE))
            WebPage.DELIVERY ->
                startActivity(
                    MainActivity.createIntentWithUrl(
                        this,
                        ScreenType.MY_PAGE,
                        URLs.URL_DELIVERY.absoluteString(),
                    ),
                )
            WebPage.PRIZE -> startActivity(MainActivity.createIntent(this, ScreenType.HOME))
            WebPage.ACCOUNT -> startActivity(MainActivity.createIntent(this, ScreenType.MY_PAGE))
            WebPage.SESSION_EXPIRED -> handleSessionExpired()

            WebPage.TOP_PAGE,
            WebPage.LOGOUT,
            WebPage.LOGIN,
            WebPage.SUPPORT,
            WebPage.PURCHASE,
            WebPage.CHANGE_LOCALE,
            WebPage.AGREED,
            WebPage.REGISTERED,
            WebPage.CLOSE_WEB_VIEW,
            WebPage.GENDA_ID_LOGIN,
            WebPage.GENDA_ID_WITHDRAWAL_OPEN,
            WebPage.PREMIUM_MEMBER_WITHDRAWAL_ERROR,
            WebPage.OTHER,
            -> {
                // Fallback for unlisted hosts: the host is read as an index into
                // ScreenType.entries. For example, host "abc" gives 0, and a number past the last
                // entry falls back to HOME.
                val index =
                    try {
                        Integer.parseInt(uri.host!!)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        0
                    }
                // Every link that reaches this branch is reported as a non-fatal exception that
                // names the host.
                crashlyticsRepository.recordException(IllegalAccessException("想定外のアクセス: host=${uri.host}"))
                startActivity(MainActivity.createIntent(this, ScreenType.entries.getOrElse(index) { ScreenType.HOME }))
            }
        }
    }

    private fun setupWebView() {
        binding.webView.let {
            WebViewHelper.configureWebView(it)
        }

        binding.webView.webChromeClient =
            object : WebChromeClient() {
                override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback?,
                ) {
                    // The callback must be answered exactly once. A finishing or destroyed
                    // activity cannot show a dialog, so permission is denied directly.
                    if (callback == null) return
                    if (isFinishing || isDestroyed) {
                        callback.invoke(origin, false, false)
                        return
                    }
                    // OK grants and Cancel or dismissal denies. The false third argument means the
                    // choice is not remembered for the origin.
                    AlertDialog
                        .Builder(this@ShowOnlyWebActivity)
                        .setMessage("${origin ?: ""} が位置情報の利用を求めています。許可しますか？")
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            callback.invoke(origin, true, false)
                        }.setNegativeButton(android.R.string.cancel) { _, _ ->
                            callback.invoke(origin, false, false)
                        }.setOnCancelListener {
                            callback.invoke(origin, false, false)
                        }.show()
                }

                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?,
                ): Boolean {
                    // Returning true tells the WebView that the alert is handled here, so its
                    // default dialog is not shown.
                    WebViewHelper.showAlert(this@ShowOnlyWebActivity, message, result)
                    return true
                }

                override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?,
                ): Boolean {
                    WebViewHelper.showConfirm(this@ShowOnlyWebActivity, message, result)
                    return true
                }

                override fun onProgressChanged(
                    view: WebView?,
                    newProgress: Int,
                ) {
                    // Progress (0–100) goes to the view model, whose index is also given to the
                    // WebViewClient setup together with the progress bar.
                    viewModel.setIndex(newProgress)
                    super.onProgressChanged(view, newProgress)
                }
            }

        binding.webView.let {
            WebViewHelper.setupWebViewClient(
                webView = it,
                shouldOverrideRequest = ::shouldOverrideUrlLoading,
                onPageFinishedListener = ::onPageLoaded,
                onNavigationUpdated = ::onPageNavigated,
                onDownloadRequested = ::onDownloadRequested,
                progressBar = binding.progressBar,
                index = viewModel.index,
                activity = this,
            )
        }
    }

    /**
     * Adapter with the signature WebViewHelper expects. It ignores the view and decides from the
     * request only.
     */
    private fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean = this.shouldOverrideUrl(request)

    private fun onPageLoaded(
        view: WebView?,
        url: String?,
    ) {}

    /**
     * Runs after each navigation so the back handling and header buttons match the WebView
     * history.
     */
    private fun onPageNavigated(
        view: WebView?,
        url: String?,
    ) {
        updateNavigationButtons(view)
    }

    private fun onDownloadRequested(
        view: WebView?,
        url: String?,
        isReload: Boolean,
    ) {}

    /**
     * The window is edge-to-edge, so the root is padded by the system bar insets. Returning
     * CONSUMED stops the insets from reaching child views.
     */
    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val innerPadding = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            innerPadding.left,
            innerPadding.top,
            innerPadding.right,
            innerPadding.bottom,
        )
        return WindowInsetsCompat.CONSUMED
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onBackClick(view: View) {
        binding.webView.goBack()
    }

    private fun onReloadClick(view: View) {
        binding.webView.reload()
    }

    @Composable
    private fun composeContent() {
        IronSourceBanner(viewModel.pageName)
    }

    /**
     * System back is taken over only while the WebView has history. Otherwise the callback is
     * disabled and back falls through to the default behaviour. Back and reload are never shown
     * together.
     */
    private fun updateNavigationButtons(webView: WebView?) {
        webView?.let {
            onBackPressedCallback.isEnabled = it.canGoBack()
            if (shouldShowHeader) {
                binding.buttonReload.visibility = if (!it.canGoBack()) View.VISIBLE else View.GONE
                binding.buttonBack.visibility = if (it.canGoBack()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * セッションの自動ログイン
     */
    private fun handleSessionExpired() {
        // On success the session is reopened through SessionHandler. On failure the throwable goes
        // to onSessionError.
        viewModel.autoLogin(
            onSuccess = { reopenSession() },
            onFailure = { reportSessionError(it) },
        )
    }

    private fun reopenSession() {
        onSessionRefreshed(this)
    }

    private fun reportSessionError(it: Throwable) {
        onSessionError(this, it)
    }

    private fun shouldOverrideUrl(request: WebResourceRequest?): Boolean {
        // A null request or URL returns false, so the WebView loads it normally.
        val url = request?.url ?: return false
        return handleUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val scheme = intent.scheme ?: ""
        UriScheme.fromScheme(scheme)

        // The page name from the intent goes to the view model before any UI is built.
        viewModel.onEvent(
            SplashViewModel.SplashEvent.OnInit(pageName),
        )

        with(binding) {
            // Content must be set before the insets listener is attached to the root.
            setContentView(root)
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                applyWindowInsets(view, windowInsets)
            }

            val uri = Uri.parse(url)
            // A start URL that handleUrl consumes ends onCreate here. Header setup, WebView setup,
            // the back callback and the loading collector are then all skipped.
            if (handleUrl(uri)) {
                return
            }

            buttonClose.setOnClickListener { v ->
                onCloseClick(v)
            }

            buttonBack.setOnClickListener { v ->
                onBackClick(v)
            }

            buttonReload.setOnClickListener { v ->
                onReloadClick(v)
            }

            bannerContainer.setContent {
                composeContent()
            }
            groupHeader.visibility = if (shouldShowHeader) View.VISIBLE else View.GONE
            // The WebView must be configured and given its clients before loadUrl, so the first
            // load already goes through shouldOverrideUrl.
            setupWebView()
            webView.loadUrl(url)
        }
        onBackPressedCallback =
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    binding.webView.goBack()
                }
            }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It is cancelled on stop
            // and restarted on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loading.collect {
                        setDialogShown(this@ShowOnlyWebActivity, it)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The page name is cleared while paused and fetched again on resume. The banner reads it
        // from the view model.
        viewModel.clearPageName()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchPageName()
    }

    override fun setDialogFragment(f: ComposeDialogFragment?) {
        dialogFragment = f
    }

    override fun getDialogFragment(): ComposeDialogFragment? = dialogFragment

    override fun onSessionRefreshed(activity: AppCompatActivity) {
        // Delegates to the SessionHandler default implementation; the other overrides below
        // delegate to their interface in the same way.
        super<SessionHandler>.onSessionRefreshed(activity)
    }

    override fun clearSession() {
        super<SessionHandler>.clearSession()
    }

    override fun setDialogShown(
        activity: AppCompatActivity,
        shown: Boolean,
    ) {
        super<DialogHost>.setDialogShown(activity, shown)
    }

    override fun onSessionError(
        activity: AppCompatActivity,
        e: Throwable,
    ) {
        super<SessionHandler>.onSessionError(activity, e)
    }
}
