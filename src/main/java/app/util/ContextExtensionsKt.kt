package app.util

import android.content.Context
import androidx.lifecycle.AndroidViewModel

val AndroidViewModel.applicationContextOf: Context
    get() = this.getApplication<android.app.Application>().applicationContext
