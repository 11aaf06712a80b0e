package app.di

import android.content.Context
import app.api.AnalyticsRepository
import app.api.BrazeRepository
import app.api.CrashlyticsRepository
import app.api.GigoApi
import app.api.ReportRepository
import app.api.SessionRepository
import app.velrovan.data.SyncStateStore
import app.device.DeviceInformation
import app.velrovan.data.BrazeUserSync
import app.velrovan.data.CrashlyticsLogger
import app.velrovan.data.FirebaseAnalyticsLogger
import app.velrovan.data.GigoReportRepository
import app.api.MarketStatusRepository
import app.api.PlayingPrizeInfoRepo
import app.api.WebViewServerApi
import app.velrovan.data.GigoPlayingPrizeInfoRepo
import app.api.PollingSource
import app.api.PrizeSearchRepository
import app.api.PrizesRepository
import app.api.PrizesSearchCategoryListRepository
import app.api.RankingPrizesRepository
import app.api.RewardVideoInfoRepository
import app.api.TicketSpRepository
import app.api.UserPreferencesRepository
import app.velrovan.data.GigoMarketStatusRepository
import app.velrovan.data.GigoPrizeSearchRepository
import app.velrovan.data.GigoPrizesRepository
import app.velrovan.data.GigoPrizesSearchCategoryListRepository
import app.velrovan.data.GigoRankingPrizesRepository
import app.velrovan.data.GigoRewardVideoInfoRepository
import app.velrovan.data.GigoTicketSpRepository
import app.velrovan.data.PollingRepository
import app.velrovan.data.UserPreferences
import com.calvotor.segacatcher.global.Prefs
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * リポジトリの提供（サーバーとのやり取りは GigoApi 経由）
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideUserPreferencesRepository(context: Context): UserPreferencesRepository = UserPreferences(context)

    @Provides
    @Singleton
    fun providePrizesRepository(gigoApi: GigoApi): PrizesRepository = GigoPrizesRepository(gigoApi)

    @Provides
    @Singleton
    fun provideRankingPrizesRepository(gigoApi: GigoApi): RankingPrizesRepository = GigoRankingPrizesRepository(gigoApi)

    @Provides
    @Singleton
    fun provideMarketStatusRepository(gigoApi: GigoApi): MarketStatusRepository = GigoMarketStatusRepository(gigoApi)

    @Provides
    @Singleton
    fun provideReportSubmitter(gigoApi: GigoApi): app.api.ReportSubmitter = GigoMarketStatusRepository(gigoApi)

    @Provides
    @Singleton
    fun providePrizeSearchRepository(gigoApi: GigoApi): PrizeSearchRepository = GigoPrizeSearchRepository(gigoApi)

    @Provides
    @Singleton
    fun providePrizesSearchCategoryListRepository(gigoApi: GigoApi): PrizesSearchCategoryListRepository =
        GigoPrizesSearchCategoryListRepository(gigoApi)

    @Provides
    @Singleton
    fun provideTicketSpRepository(gigoApi: GigoApi, prefs: Prefs): TicketSpRepository = GigoTicketSpRepository(gigoApi, prefs)

    @Provides
    @Singleton
    fun provideRewardVideoInfoRepository(gigoApi: GigoApi): RewardVideoInfoRepository = GigoRewardVideoInfoRepository(gigoApi)

    @Provides
    @Singleton
    fun providePrizeDaiPlayStatusRepository(gigoApi: GigoApi): PollingSource = PollingRepository(gigoApi)

    @Provides
    @Singleton
    fun provideDeviceInformation(context: Context): DeviceInformation = DeviceInformation(context)

    @Provides
    @Singleton
    fun provideReportRepository(gigoApi: GigoApi, prefs: Prefs, deviceInformation: DeviceInformation): ReportRepository =
        GigoReportRepository(gigoApi, prefs, deviceInformation)

    @Provides
    @Singleton
    fun providePlayingPrizeInfoRepo(gigoApi: GigoApi, webViewServerApi: WebViewServerApi): PlayingPrizeInfoRepo =
        GigoPlayingPrizeInfoRepo(gigoApi, webViewServerApi)

    @Provides
    @Singleton
    fun provideSessionRepository(): SessionRepository = SyncStateStore()

    @Provides
    @Singleton
    fun provideCrashlyticsRepository(): CrashlyticsRepository = CrashlyticsLogger()

    @Provides
    @Singleton
    fun provideAnalyticsRepository(context: Context, prefs: Prefs): AnalyticsRepository = FirebaseAnalyticsLogger(context, prefs)

    @Provides
    @Singleton
    fun provideBrazeRepository(context: Context, gigoApi: GigoApi): BrazeRepository = BrazeUserSync(context, gigoApi)
}
