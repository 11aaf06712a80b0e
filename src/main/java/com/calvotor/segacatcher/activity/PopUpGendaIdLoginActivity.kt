/*
 * Hosts a Compose login page and steers its WebView loads through urlLoading, which hands
 * app-scheme callbacks for the GENDA_ID_LOGIN page to LoginViewModel2 as a login event. The
 * activity collects the view model's results while started. A failure is reported through toasts,
 * and for a ban it also opens a notice page. Either outcome finishes the activity.
 */
package com.calvotor.segacatcher.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.levelplay.UriScheme
import app.ads.levelplay.WebPage
import app.error.ApiErrorException
import app.error.TimeoutError
import app.compose.pages.PopUpGendaIdLoginPage
import app.util.AppSettings
import app.webview.LoginViewModel2
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale
import dagger.hilt.android.AndroidEntryPoint

/**
 * PopUpGendaIdLoginActivity
 *
 * en:
 * Open the WebView and use the login page for the service app.
 *
 * ja:
 * サービスアプリ用のログインページを開いた WebView です。
 */

@AndroidEntryPoint
class PopUpGendaIdLoginActivity : Hilt_PopUpGendaIdLoginActivity() {

    companion object {
        /**
         * The intent carries no extras, so the page always starts from the same login state.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, PopUpGendaIdLoginActivity::class.java)
        }

        @Composable
        private fun Content(activity: PopUpGendaIdLoginActivity) = PopUpGendaIdLoginPage(
            onUrlLoading = {
                activity.urlLoading(it)
            },
            onFinish = activity::finish
        )
    }

    /**
     * viewModels() ties the view model to this activity, so it survives configuration changes
     * while the login is in progress.
     */
    private val viewModel: LoginViewModel2 by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Runs before setContent, so the cookie is already set when the page's WebView first
        // loads.
        CookieManager.getInstance()
            .setCookie("https://id.ap1.auth-api.example","authentication=")

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED, so toasts and new
            // activities are never triggered while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collectLatest {
                    when (it) {
                        is LoginViewModel2.LoginResult.OnLoginSuccess -> {

                        }

                        is LoginViewModel2.LoginResult.OnLoginFailure -> {
                            reportError(it.throwable)
                        }
                    }
                    // Runs after both success and failure, so any single result closes the popup.
                    finish()
                }
            }
        }

        setContent { Content(this) }
    }

    // Intercepts app-scheme login callbacks and hands them to the view model
    private fun urlLoading(request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load the URL itself, as it also does for a null
        // request.
        val uri = request?.url ?: return false
        if (UriScheme.fromScheme(uri.scheme) != UriScheme.APP) return false
        // Both checks must pass, so an app-scheme URI for any other page still loads normally.
        if (WebPage.fromHost(uri.host) !== WebPage.GENDA_ID_LOGIN) return false
        viewModel.handleIntent(LoginViewModel2.LoginEvent.OnReceiveGendaIdLoginUri(uri))
        // Returning true stops the WebView from loading the callback URI.
        return true
    }

    private fun reportError(throwable: Throwable) {
        // A throwable of any other type closes the popup with no message.
        when (throwable) {
            is IllegalArgumentException -> {
                Toast.makeText(this, getString(StringResIds.error_message), Toast.LENGTH_SHORT).show()
            }

            is ApiErrorException -> {
                Toast.makeText(this, throwable.message, Toast.LENGTH_SHORT).show()
                when (throwable.errorType) {
                    ApiErrorException.ErrorType.BAN -> {
                        // The path is built as "/" followed by the prefix and then the ban URL
                        // value, and Locale.US keeps the formatting the same on every device.
                        val url = Endpoint.WEBVIEW_HOST + String.format(Locale.US, "/%s%s", AppSettings.pathPrefix(), URLs.URL_BAN_ACCOUNT.value)
                        startActivity(NoticeWebpageActivity.Launcher.createIntent(this, url))
                    }

                    // These error types show only the toast above.
                    ApiErrorException.ErrorType.USER_UNKNOWN -> {}
                    ApiErrorException.ErrorType.OTHER -> {}
                }
            }

            is TimeoutError -> {
                Toast.makeText(this, getString(StringResIds.error_message), Toast.LENGTH_SHORT).show()
            }
        }


    }
}
