package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** Context をたどって Activity を探す */
tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

fun View.findActivity(): Activity? = context.findActivity()
