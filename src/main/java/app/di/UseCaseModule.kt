package app.di

import app.api.AnalyticsRepository
import app.api.BrazeRepository
import app.api.CrashlyticsRepository
import app.api.ReportRepository
import app.api.SessionRepository
import app.api.UserPreferencesRepository
import app.usecase.PrizePaymentUseCase
import app.usecase.PrizePlayUseCase
import app.usecase.PrizeRequestUseCase
import app.usecase.PrizeRequestUseCaseImpl
import app.usecase.SessionEventHandler
import app.usecase.SessionSyncUseCase
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import app.login.AutoLogin
import app.login.AutoLoginHandler
import app.login.AutoLoginUseCase
import app.login.HookUrlHandler
import app.login.HookUrlUseCase
import app.login.LoginHandler
import app.login.LoginUriParser
import app.login.LoginUriParserImpl
import app.login.LoginUseCase
import app.login.LoginUseCaseImpl
import app.login.LogoutAction
import app.login.LogoutHandler
import com.calvotor.segacatcher.global.Prefs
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

    @Provides
    fun provideLoginUseCase(
        reportRepository: ReportRepository,
        analyticsRepository: AnalyticsRepository,
        sessionEventHandler: SessionEventHandler,
        crashlyticsRepository: CrashlyticsRepository,
        brazeRepository: BrazeRepository,
    ): LoginUseCase = LoginUseCaseImpl(reportRepository, analyticsRepository, sessionEventHandler, crashlyticsRepository, brazeRepository)

    @Provides
    fun provideLoginUriParser(): LoginUriParser = LoginUriParserImpl()

    @Provides
    fun provideLogoutAction(prefs: Prefs): LogoutAction = LogoutHandler(prefs)

    @Provides
    fun provideAutoLoginUseCase(loginUseCase: LoginUseCase, prefs: Prefs, adjustUtils: AdjustUtils): AutoLoginUseCase =
        LoginHandler(loginUseCase, prefs, adjustUtils)

    @Provides
    fun provideAutoLogin(prefs: Prefs, adjustUtils: AdjustUtils, loginUseCase: LoginUseCase): AutoLogin =
        AutoLoginHandler(prefs, adjustUtils, loginUseCase)

    @Provides
    fun provideHookUrlUseCase(
        logoutAction: LogoutAction,
        prefs: Prefs,
        analyticsRepository: AnalyticsRepository,
        adjustUtils: AdjustUtils,
        crashlyticsRepository: CrashlyticsRepository,
    ): HookUrlUseCase = HookUrlHandler(logoutAction, prefs, analyticsRepository, adjustUtils, crashlyticsRepository)
}
