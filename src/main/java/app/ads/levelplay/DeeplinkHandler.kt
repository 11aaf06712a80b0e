/*
 * Implements the Braze deep-link hooks. URL strings become UriAction objects, and opening a
 * UriAction starts SplashActivity with the link's Uri as the intent data. Parse failures and
 * news-feed requests are not acted on; they are reported through the crash repository.
 */
package app.ads.levelplay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.braze.IBrazeDeeplinkHandler
import com.braze.enums.Channel
import com.braze.ui.actions.NewsfeedAction
import com.braze.ui.actions.UriAction
import com.calvotor.segacatcher.activity.SplashActivity
import app.api.CrashlyticsRepository

class DeeplinkHandler(private val crashlyticsRepository: CrashlyticsRepository) : IBrazeDeeplinkHandler {

    override fun createUriActionFromUri(
        uri: Uri,
        extras: Bundle?,
        openInWebView: Boolean,
        channel: Channel
    ): UriAction {
        return UriAction(uri, extras, openInWebView, channel)
    }

    override fun createUriActionFromUrlString(
        url: String,
        extras: Bundle?,
        openInWebView: Boolean,
        channel: Channel
    ): UriAction? {
        return try {
            // Any exception from parsing or building the action is recorded together with the URL
            // and returns null instead of propagating.
            createUriActionFromUri(Uri.parse(url), extras, openInWebView, channel)
        } catch (e: Exception) {
            crashlyticsRepository.recordException(Exception("Failed to parse deep link URL: $url", e))
            null
        }
    }

    override fun getIntentFlags(intentFlagPurpose: IBrazeDeeplinkHandler.IntentFlagPurpose): Int {
        // Every flag purpose gets the same flags; the parameter is not consulted.
        return Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    override fun gotoNewsFeed(context: Context, newsfeedAction: NewsfeedAction) {
        // Only records the call; no navigation happens.
        crashlyticsRepository.recordException(
            IllegalStateException("Unexpected call to gotoNewsFeed - News Feed is not supported")
        )
    }

    // Deep links are always routed through the splash screen
    override fun gotoUri(context: Context, uriAction: UriAction) {
        val uri = uriAction.uri
        // Only the Uri is forwarded; the action's extras and web-view choice do not reach
        // SplashActivity.
        val intent = Intent(context, SplashActivity::class.java).apply {
            data = uri
            // NEW_TASK allows starting from a non-activity context. CLEAR_TOP with SINGLE_TOP
            // brings an existing SplashActivity forward, clears activities above it, and delivers
            // the intent through onNewIntent.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        context.startActivity(intent)
    }
}
