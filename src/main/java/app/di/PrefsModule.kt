package app.di

import android.app.Application
import com.calvotor.segacatcher.global.Prefs
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 保存値（Prefs）の提供
 */
@Module
@InstallIn(SingletonComponent::class)
class PrefsModule {

    @Provides
    @Singleton
    fun providePrefs(application: Application): Prefs {
        Prefs.init(application)
        return Prefs.getInstance()
    }
}
