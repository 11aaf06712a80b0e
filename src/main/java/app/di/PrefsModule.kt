package app.di

import android.app.Application
import com.calvotor.segacatcher.global.Prefs

/** Prefs (PrefsProvider から呼ばれる; Prefs.init は MyApplication.onCreate で済んでいる) */
class PrefsModule {
    fun providePrefs(application: Application): Prefs = Prefs.getInstance()
}
