/*
 * Small Activity helpers that read the display size in pixels and start an intent, catching a
 * missing target activity instead of crashing.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.DisplayMetrics
import android.util.Size
import logging.Logger

inline fun Activity.getWindowSize(): Size {
	val metrics = DisplayMetrics()
	windowManager.defaultDisplay.getMetrics(metrics)
	return Size(metrics.widthPixels, metrics.heightPixels)
}

inline fun Activity.startActivitySafely(
	intent: Intent,
	onSuccessStartActivity: () -> Unit = {},
	onActivityNotFound: () -> Unit = {}
) {
	try {
		startActivity(intent)
		onSuccessStartActivity.invoke()
	} catch (e: ActivityNotFoundException) {
		// Logged with the intent scheme as the tag, and only the not-found callback runs.
		Logger.instance.error(intent.scheme, e.message, e)
		onActivityNotFound.invoke()
	}
}
