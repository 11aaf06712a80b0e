/*
 * Shows a withdrawal web page and turns app-scheme links from it into view-model events. The view
 * model answers with effects, which are collected while the activity is started. The done and
 * error effects show a one-button dialog whose click is reported back. The close effect sets the
 * activity result and finishes. Callers get the launch intent from the companion.
 */
package com.calvotor.segacatcher.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.global.URLs
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.SingleButtonGigoDialogFragment as SingleButtonDialogFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ads.levelplay.UriScheme
import app.button.DisplayText as TextResource
import app.webview.LogoutViewModel
import app.webview.LogoutResult as WithdrawalEffect
import app.webview.WithdrawalResult
import app.compose.pages.NoticeWebpageContent

@AndroidEntryPoint
class WithdrawalActivity : Hilt_WithdrawalActivity() {

    /**
     * Obtained through the activity's default view-model factory, so it is kept across
     * configuration changes for as long as the activity lives.
     */
    private val viewModel: LogoutViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        lifecycleScope.apply {
            launch {
                // Collection starts each time the activity reaches STARTED and is cancelled when
                // it drops below that, so dialogs are only shown while the activity is visible.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.events.collectLatest { handleResult(it) }
                }
            }
        }

        setContent {
            val url = URLs.URL_GENDA_ID_WITHDRAWAL.absoluteString()
            // A flow that always holds null, so the page is given no banner ad.
            val bannerAd = MutableStateFlow(null).asStateFlow()
            // Remembered per activity instance, so recompositions pass the same lambda instead of
            // creating a new one.
            val close = remember(this) { this::finish }
            val shouldOverrideUrl = remember(this) {
                { _: WebView, request: WebResourceRequest? -> handleAppUrl(request) }
            }
            NoticeWebpageContent(
                url,
                "",
                bannerAd = bannerAd,
                onClose = close,
                shouldOverrideUrl = shouldOverrideUrl,
                false,
                false,
                showBackButton = false
            )
        }
    }

    /**
     * Returns true only for app-scheme URIs whose host maps to a known withdrawal result, after
     * forwarding the matching event. A null request or URI, an unknown host, or any other scheme
     * yields false. For example, an app-scheme URI whose host maps to DONE sends OnReceiveDoneHost
     * and returns true.
     */
    private fun handleAppUrl(request: WebResourceRequest?): Boolean {
        val uri = request?.url ?: return false
        return when (UriScheme.fromScheme(uri.scheme)) {
            UriScheme.APP -> {
                when (WithdrawalResult.fromKey(uri.host)) {
                    WithdrawalResult.QUIT -> {
                        viewModel.handleIntent(LogoutViewModel.LogoutEvent.OnReceiveQuitHost)
                        true
                    }
                    WithdrawalResult.DONE -> {
                        viewModel.handleIntent(LogoutViewModel.LogoutEvent.OnReceiveDoneHost)
                        true
                    }
                    WithdrawalResult.ERROR -> {
                        viewModel.handleIntent(LogoutViewModel.LogoutEvent.OnReceiveErrorHost)
                        true
                    }
                    null -> {
                        false
                    }
                }
            }
            UriScheme.HTTP, UriScheme.HTTPS, UriScheme.MAILTO -> false
            UriScheme.BROWSER -> false
            UriScheme.INTENT -> false
            UriScheme.COMMAND -> false
            UriScheme.OVERLAY -> false
            UriScheme.OTHER -> false
        }
    }

    /**
     * Maps each view-model effect to the UI. Each dialog effect reports its button click back as
     * its own close event. Only the close effect ends the activity.
     */
    private fun handleResult(result: WithdrawalEffect) {
        when (result) {
            WithdrawalEffect.OnLogoutDone -> {
                showDialog(
                    title = StringResIds.close_confirm_dialog_title,
                    message = StringResIds.close_confirm_dialog_message,
                    button = StringResIds.close_confirm_dialog_done
                ) {
                    viewModel.handleIntent(LogoutViewModel.LogoutEvent.OnCloseDoneDialog)
                }
            }
            WithdrawalEffect.OnLogoutError -> {
                showDialog(
                    title = StringResIds.close_finish_dialog_title,
                    message = StringResIds.close_finish_dialog_message,
                    button = StringResIds.close_finish_dialog_done
                ) {
                    viewModel.handleIntent(LogoutViewModel.LogoutEvent.OnCloseErrorDialog)
                }
            }
            is WithdrawalEffect.OnCloseWebView -> {
                // A successful close gives RESULT_OK and anything else gives RESULT_CANCELED, and
                // the launching caller receives that result.
                setResult(if (result.isSuccess) RESULT_OK else RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Builds a one-button dialog from three string resources and shows it under an empty tag.
     * onClick is passed as the button's click handler.
     */
    private fun showDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes button: Int,
        onClick: () -> Unit
    ) {
        SingleButtonDialogFragment.create(
            TextResource(title),
            TextResource(message),
            buttonText = TextResource(button),
            onClickButton = onClick
        ).show(supportFragmentManager, "")
    }

    companion object {
        /**
         * Builds an explicit intent with no extras for starting this activity.
         */
        fun createIntent(context: Context) = Intent(context, WithdrawalActivity::class.java)
    }
}
