package app.util

import android.content.Context
import androidx.lifecycle.AndroidViewModel

val AndroidViewModel.applicationContextOf: Context
    get() = this.getApplication<android.app.Application>().applicationContext

/** dp を px に換算する */
fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()
