package app.util

import android.content.Context
import androidx.lifecycle.a_2

val a_2.applicationContextOf: Context
    get() = this.j().applicationContext
