/*
 * Shows a notice web page in Compose and routes link taps by URI scheme. createIntent writes the
 * target URL and three display flags as intent extras, and the delegated properties read them
 * back. onCreate passes these, the view model's uri flow and its reward to NoticeWebpageContent,
 * along with finish and the URL override callback. The reward is loaded on each resume and cleared
 * on each pause. Link handling returns true for the overlay, browser and intent schemes, which are
 * consumed here, and false where the WebView should load the page itself.
 */
package com.calvotor.segacatcher.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import logging.Logger
import app.util.IntentExtras as StateHolder
import app.compose.pages.NoticeWebpageContent
import app.util.normalizeScheme
import app.util.putBooleanExtra
import app.util.putStringExtra
import app.util.stripSchemeAndDecode
import app.webview.RewardAdViewModel
import app.ads.levelplay.UriScheme
import app.ads.levelplay.WebPage
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NoticeWebpageActivity : Hilt_NoticeWebpageActivity() {

    /**
     * Scoped to this activity by viewModels(). It supplies the uri flow and the reward shown in
     * the page, and it parses overlay links.
     */
    private val viewModel: RewardAdViewModel by viewModels()

    /**
     * Each delegate reads its value from the launching intent, and createIntent writes the extras
     * keyed by these same properties.
     */
    private val urlDelegate = StateHolder.stringExtra()
    val url: String by urlDelegate

    /**
     * The defaults are: app bar shown, back button enabled and external browser for target-blank
     * links off. These match createIntent's default arguments.
     */
    private val showAppBarDelegate = StateHolder.booleanExtra(true)
    val showAppBar: Boolean by showAppBarDelegate

    private val backButtonEnabledDelegate = StateHolder.booleanExtra(true)
    val isBackButtonEnabled: Boolean by backButtonEnabledDelegate

    private val openExternalBrowserDelegate = StateHolder.booleanExtra(false)
    val openExternalBrowserForTargetBlank: Boolean by openExternalBrowserDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Collected with the lifecycle, so collection pauses while the activity is below
            // started, and each new value triggers recomposition.
            val uri by viewModel.uri.collectAsStateWithLifecycle()
            NoticeWebpageContent(
                url = url,
                uri = uri,
                rewardEntity = viewModel.reward,
                finish = ::finish,
                shouldOverrideUrl = ::onShouldOverrideUrl,
                showAppBar = showAppBar,
                isBackButtonEnabled = isBackButtonEnabled,
                openExternalBrowserForTargetBlank = openExternalBrowserForTargetBlank
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so the reward is dropped whenever the page leaves the foreground
        // and reloaded when it returns, for example after a stacked overlay page finishes.
        viewModel.clearReward()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadReward()
    }

    private fun onShouldOverrideUrl(view: WebView?, request: WebResourceRequest?): Boolean {
        return handleUrl(request)
    }

    // Returns true when the request was handled here instead of being loaded by the WebView.
    private fun handleUrl(request: WebResourceRequest?): Boolean {
        // A null request, or one without a URL, is left for the WebView to load.
        val url = request?.url ?: return false

        when (UriScheme.from(url.scheme)) {
            UriScheme.OVERLAY -> {
                // The parsed id either closes this page or is opened as a new notice page with
                // createIntent's defaults, so each overlay stacks as a separate activity.
                val uri = viewModel.parseUriId(url)
                if (uri == "close") finish() else {
                    startActivity(
                        createIntent(
                            context = this,
                            url = uri
                        )
                    )
                }
                return true
            }

            UriScheme.BROWSER -> {
                try {
                    // The link is cleaned with normalizeScheme, stripped of the browser scheme and
                    // decoded, so the embedded address opens in an outside app. Only a null
                    // pointer failure is caught and logged, and the link is consumed either way.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            url.toString().normalizeScheme().stripSchemeAndDecode(
                                UriScheme.BROWSER.scheme
                            ).toUri()
                        )
                    )
                } catch (error: NullPointerException) {
                    Logger.error(TAG, "Exception occurred", error)
                }
                return true
            }

            UriScheme.APP -> {
                val host = url.host
                // 閉じる、または利用規約に同意（segacatcher://agreed）で呼び出し元（ホーム）へ戻る
                if (WebPage.from(host) == WebPage.CLOSE_WEB_VIEW || WebPage.from(host) == WebPage.AGREED) {
                    finish()
                    return true
                }
                // Any other app-scheme host falls through to the WebView.
                return false
            }

            UriScheme.INTENT -> {
                try {
                    // Uses the same unwrapping as the browser case but with the intent scheme. A
                    // missing handler is caught and logged as well, and the link is consumed
                    // either way.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            url.toString().normalizeScheme().stripSchemeAndDecode(
                                UriScheme.INTENT.scheme
                            ).toUri()
                        )
                    )
                } catch (error: NullPointerException) {
                    Logger.error(TAG, "Exception occurred", error)
                } catch (error: ActivityNotFoundException) {
                    Logger.error(TAG, "Exception occurred", error)
                }
                return true
            }

            else -> return false
        }
    }

    companion object Launcher {

        private val TAG = NoticeWebpageActivity::class.java.simpleName

        /**
         * Every option is written as an extra even when it is left at its default, so the activity
         * reads all four back.
         */
        fun createIntent(
            context: Context,
            url: String,
            showAppBar: Boolean = true,
            isBackButtonEnabled: Boolean = true,
            openExternalBrowserForTargetBlank: Boolean = false
        ): Intent = Intent(context, NoticeWebpageActivity::class.java).also {
            it.putStringExtra(NoticeWebpageActivity::url, url)
            it.putBooleanExtra(NoticeWebpageActivity::showAppBar, showAppBar)
            it.putBooleanExtra(
                NoticeWebpageActivity::isBackButtonEnabled,
                isBackButtonEnabled
            )
            it.putBooleanExtra(
                NoticeWebpageActivity::openExternalBrowserForTargetBlank,
                openExternalBrowserForTargetBlank
            )
        }
    }
}
