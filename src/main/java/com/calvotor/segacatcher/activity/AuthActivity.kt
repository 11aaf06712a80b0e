/*
 * Hosts the sign-in and registration web pages in a WebView and turns their app-scheme links and
 * load events into calls on the view model. The WebView client reports page starts, finishes,
 * main-frame errors and auth links to the view model, and the view model's state and navigation
 * events come back through handleAuthUIState and handleActivityActionEvent. Those two handlers are
 * internal so the collecting jobs in this package can call them. Which page loads, both at start
 * and on retry, is fixed by the isRegister intent extra, which the companion factories set.
 */
package com.calvotor.segacatcher.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.error.ApiErrorException
import app.util.AppSettings
import logging.Logger
import app.util.intentExtra
import app.dialog.ComposeDialogFragment
import app.dialog.DialogHost
import app.dialog.SingleButtonGigoDialogFragment
import app.error.TimeoutError
import app.login.AuthType
import app.button.DisplayText as TextResource
import app.util.normalizeScheme
import app.util.putBooleanExtra
import app.ads.levelplay.UriScheme
import app.ads.levelplay.WebPage
import app.ads.levelplay.WebViewHelper.clearWebCache
import app.ads.levelplay.WebViewHelper.configureWebView
import app.ads.levelplay.WebViewHelper.handleBackPress
import com.calvotor.segacatcher.MyApplication
import com.calvotor.segacatcher.StringResIds
import app.databinding.ActivityAuthBinding
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import app.webview.LoginViewModel as AuthViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.util.Locale

@AndroidEntryPoint
class AuthActivity : Hilt_AuthActivity(), DialogHost {

    /**
     * Picks the registration page when true and the login page when false; createIntent sets it to
     * true and createRestartIntent sets it to false.
     */
    private val isRegister by intentExtra(true)

    private val binding by lazy {
        ActivityAuthBinding.inflate(layoutInflater)
    }
    /**
     * Internal so the collecting jobs in this package can read the view model's state and events
     * flows.
     */
    internal val viewModel: AuthViewModel by ViewModelLazy(
        AuthViewModel::class,
        AuthActivityViewModelStoreProvider(this),
        AuthActivityDefaultFactoryProvider(this),
        AuthActivityCreationExtrasProvider(null, this)
    )
    /**
     * Held only so the DialogHost getter and setter below can read and replace it.
     */
    private var dialogFragment: ComposeDialogFragment? = null

    override fun getDialogFragment(): ComposeDialogFragment? = dialogFragment

    override fun setDialogFragment(dialogFragment: ComposeDialogFragment?) {
        this.dialogFragment = dialogFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        // With edge-to-edge enabled, the root is padded by the system bar insets, and returning
        // CONSUMED stops child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            WindowInsetsCompat.CONSUMED
        }

        binding.groupHeader.isVisible = false

        // The WebView clients are set before loadUrl so that the first page's start, finish and
        // error callbacks reach the view model.
        setupWebView()
        collectUiState()
        val url = if (isRegister) buildRegisterUrl() else buildLoginUrl()
        binding.webView.loadUrl(url)

        // The callback stays enabled, so every back press goes to handleBackPress with the WebView
        // instead of the default finish.
        onBackPressedDispatcher.addCallback {
            handleBackPress(binding.webView, this@AuthActivity)
        }
    }

    /**
     * The URLs value follows the language segment with no separator, so for host H, language L and
     * path P the result is "H/LP?afid=&simple_login=true".
     */
    private fun buildLoginUrl() =
        String.format(
            Locale.US,
            "%s/%s%s?afid=&simple_login=true",
            Endpoint.WEBVIEW_HOST,
            AppSettings.languageWithRegion.toString(),
            URLs.URL_LOGIN.value
        )

    /**
     * Uses the same format as buildLoginUrl and differs only in the path.
     */
    private fun buildRegisterUrl() =
        String.format(
            Locale.US,
            "%s/%s%s?afid=&simple_login=true",
            Endpoint.WEBVIEW_HOST,
            AppSettings.languageWithRegion.toString(),
            URLs.URL_REGISTER.value
        )

    private fun collectUiState() {
        // repeatOnLifecycle suspends until the lifecycle is destroyed, so it runs inside
        // lifecycleScope; it restarts its block on each STARTED and cancels it below STARTED.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                AuthActivityStartupCoroutine(this@AuthActivity)
            )
        }
    }

    internal fun handleAuthUIState(state: AuthViewModel.LoginState) {
        // Only the Loading state asks for the dialog; every other state passes false.
        setDialogShown(this, state == AuthViewModel.LoginState.Loading)

        when (state) {
            is AuthViewModel.LoginState.Complete -> {
                // A Complete state with a null error returns here with no action; only a non-null
                // error is handled.
                handleRegistrationError(state.error ?: return)
            }

            AuthViewModel.LoginState.ConnectionError -> {
                hideWebView()
                showRetryDialog()
            }

            else -> Unit
        }
    }

    internal fun handleActivityActionEvent(event: AuthViewModel.NavEvent) {
        when (event) {
            AuthViewModel.NavEvent.NavigateMain -> {
                // Finishing after starting SplashActivity takes this screen off the back stack.
                SplashActivity.start(this)
                finish()
            }

            is AuthViewModel.NavEvent.ShowToast -> runOnUiThread {
                // The toast is built on the UI thread with the application context and the string
                // from the event's resource id.
                Toast.makeText(
                    MyApplication.appContext,
                    getString(event.messageResourceId),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun hideWebView() {
        binding.webView.isEnabled = false
        binding.webView.isVisible = false
    }

    @SuppressLint("SetJavaScriptEnabled", "UseCompatLoadingForDrawables")
    private fun setupWebView() {
        configureWebView(binding.webView)

        // WebView reports progress from 0 to 100, and the progress bar shows that value as it is.
        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load the request itself; returning true stops
                // the WebView from loading it.
                val uri = request?.url ?: return false
                val uriScheme = UriScheme.fromScheme(uri.scheme)
                when (uriScheme) {
                    UriScheme.APP -> {
                        // Only the login, GenDA ID login and registered hosts reach the view
                        // model, each with its own AuthType, and every other host is only logged.
                        when (WebPage.fromHost(uri.host)) {
                            WebPage.LOGIN -> {
                                viewModel.handleAuthUri(AuthType.GOC, uri)
                            }

                            WebPage.GENDA_ID_LOGIN -> {
                                viewModel.handleAuthUri(AuthType.GendaID, uri)
                            }

                            WebPage.REGISTERED -> {
                                viewModel.handleAuthUri(AuthType.Simple, uri)
                            }

                            // 本来開くことがないページ
                            WebPage.ACCOUNT,
                            WebPage.LOGOUT,
                            WebPage.MY_PAGE,
                            WebPage.CHANGE_LOCALE,
                            WebPage.AGREED,
                            WebPage.PURCHASE,
                            WebPage.DELIVERY,
                            WebPage.PRIZE,
                            WebPage.SUPPORT,
                            WebPage.TOP_PAGE,
                            WebPage.CLOSE_WEB_VIEW,
                            WebPage.SESSION_EXPIRED,
                            WebPage.GENDA_ID_WITHDRAWAL_OPEN,
                            WebPage.PREMIUM_MEMBER_WITHDRAWAL_ERROR,
                            WebPage.OTHER -> {
                                Logger.debug(TAG, "UNEXPECTED URL: $uri")
                            }
                        }
                        // App-scheme links are always consumed, including unexpected hosts, so the
                        // WebView never tries to open them.
                        return true
                    }

                    UriScheme.OVERLAY -> {
                        val path: String = uri.schemeSpecificPart
                        val responsePath = path.substring(2).normalizeScheme()
                        // A "close" path opens nothing; in both cases the request is consumed by
                        // the return true below.
                        if (responsePath != "close") {
                            startActivity(
                                NoticeWebpageActivity.Launcher.createIntent(
                                    this@AuthActivity, responsePath
                                )
                            )
                        }
                    }

                    // These schemes are not handled here and are left to the WebView.
                    UriScheme.OTHER,
                    UriScheme.INTENT,
                    UriScheme.BROWSER,
                    UriScheme.COMMAND,
                    UriScheme.HTTP,
                    UriScheme.HTTPS,
                    UriScheme.MAILTO -> {
                        // WeebViewの処理に任せる
                        return false
                    }
                }

                return true
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                viewModel.onEvent(AuthViewModel.LoginEvent.OnPageStarted)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                viewModel.onEvent(AuthViewModel.LoginEvent.OnPageFinished)
            }

            // Any error with a non-null request hides the WebView, but only main-frame failures
            // are sent to the view model as a connection error.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                request ?: return
                hideWebView()
                if (request.isForMainFrame) {
                    viewModel.onEvent(AuthViewModel.LoginEvent.OnConnectionError)
                }
            }
        }
    }

    override fun setDialogShown(activity: AppCompatActivity, shown: Boolean) {
        super.setDialogShown(activity, shown)
    }

    /**
     * Handles the error carried by a Complete state; BAN stays in this screen, while USER_UNKNOWN
     * and OTHER restart it on the login page.
     */
    private fun handleRegistrationError(error: Throwable) {
        when (error) {
            is ApiErrorException -> {
                Logger.warn(TAG, "Failed")
                when (error.errorType) {
                    ApiErrorException.ErrorType.BAN -> {
                        // Built from the same host and language as the entry URLs, so for host H,
                        // language L and path P it loads "H/LP".
                        var url =
                            Endpoint.WEBVIEW_HOST + String.format(
                                Locale.US, "/%s%s", AppSettings.languageWithRegion,
                                URLs.URL_BAN_ACCOUNT.value
                            )
                        binding.webView.loadUrl(url)
                    }

                    ApiErrorException.ErrorType.USER_UNKNOWN,
                    ApiErrorException.ErrorType.OTHER -> {
                        // Cookies are cleared before the restart so the new login page does not
                        // reuse the old session.
                        clearSessionCookies()
                        finish()
                        startActivity(
                            createRestartIntent(
                                this
                            )
                        )
                    }
                }
            }

            is TimeoutError -> {
                // A timeout is only logged, and the screen stays as it is.
                Logger.warn(TAG, "Timeout")
            }

            else -> Logger.error(TAG, "unhandled registration state")
        }
    }

    /**
     * The cookie callbacks are empty, so this returns without waiting for the removals to finish.
     */
    private fun clearSessionCookies() {
        clearWebCache(binding.webView)
        CookieManager.getInstance().removeSessionCookies { }
        CookieManager.getInstance().removeAllCookies { }
    }

    /**
     * The button reloads the same page that onCreate chose from isRegister and then sends OnReload
     * to the view model.
     */
    private fun showRetryDialog() {
        SingleButtonGigoDialogFragment.create(
            titleText = TextResource(StringResIds.connection_error_title),
            messageText = TextResource(StringResIds.connection_error_message),
            buttonText = TextResource(StringResIds.connection_error_button),
            cancelable = true,
            onClickButton = {
                val url = if (isRegister) buildRegisterUrl() else buildLoginUrl()
                binding.webView.loadUrl(url)
                viewModel.onEvent(AuthViewModel.LoginEvent.OnReload)
            }
        ).show(supportFragmentManager, SingleButtonGigoDialogFragment.Companion::class.java.simpleName)
    }

    companion object {
        private val TAG = AuthActivity::class.simpleName

        /**
         * CLEAR_TOP with SINGLE_TOP clears the activities above an AuthActivity already in the
         * task and reuses it, and isRegister false sends the user to the login page.
         */
        fun createRestartIntent(activity: Activity): Intent = Intent(
            activity,
            AuthActivity::class.java
        ).setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_SINGLE_TOP
        ).putBooleanExtra(AuthActivity::isRegister, false)

        /** 退会の後：ログインのページから始め直す */
        fun createIntentAfterWithdrawal(activity: Activity): Intent = createRestartIntent(activity)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        /**
         * Has no special flags and sets isRegister to true, so the screen opens on the
         * registration page.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(
                activity,
                AuthActivity::class.java
            ).putBooleanExtra(AuthActivity::isRegister, true)
        }
    }
}
