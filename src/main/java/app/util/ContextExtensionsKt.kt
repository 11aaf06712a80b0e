/*
 * Context helpers: get the application context from an AndroidViewModel, unwrap wrappers to an
 * Activity, and convert dp to pixels.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.AndroidViewModel

val AndroidViewModel.applicationContextOf: Context
    get() = this.getApplication<android.app.Application>().applicationContext

// ContextWrapper を辿って Activity を探す
tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Truncates toward zero, e.g. 3 dp at density 2.625 gives 7.
 */
fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()
