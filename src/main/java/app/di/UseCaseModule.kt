package app.di

import app.api.AnalyticsRepository
import app.api.BrazeRepository
import app.api.SessionRepository
import app.api.UserPreferencesRepository
import app.usecase.PrizePaymentUseCase
import app.usecase.PrizePlayUseCase
import app.usecase.PrizeRequestUseCase
import app.usecase.PrizeRequestUseCaseImpl
import app.usecase.SessionEventHandler
import app.usecase.SessionSyncUseCase
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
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

    @Provides
    fun providePrizePaymentUseCase(
        braze: BrazeRepository,
        adjustUtils: AdjustUtils,
        analytics: AnalyticsRepository,
    ): PrizePaymentUseCase = PrizePlayUseCase(braze, adjustUtils, analytics)

    @Provides
    fun providePrizeRequestUseCase(
        braze: BrazeRepository,
        adjustUtils: AdjustUtils,
        analytics: AnalyticsRepository,
    ): PrizeRequestUseCase = PrizeRequestUseCaseImpl(braze, adjustUtils, analytics)
}
