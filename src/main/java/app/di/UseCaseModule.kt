package app.di

import app.api.SessionRepository
import app.api.UserPreferencesRepository
import app.usecase.SessionEventHandler
import app.usecase.SessionSyncUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * ユースケースの提供
 */
@Module
@InstallIn(SingletonComponent::class)
object UseCaseModule {

    @Provides
    fun provideSessionEventHandler(
        preferencesRepository: UserPreferencesRepository,
        sessionRepository: SessionRepository,
    ): SessionEventHandler = SessionSyncUseCase(preferencesRepository, sessionRepository)
}
