package app.di

import android.app.Application
import com.calvotor.segacatcher.global.Globals

/** Globals (GlobalsProvider から呼ばれる) */
object GlobalsModule {
    fun provideGlobals(application: Application): Globals = Globals.getInstance(application)
}
