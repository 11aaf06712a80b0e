package app.di

import app.api.CrashlyticsRepository
import app.api.GigoApi
import app.api.WebViewServerApi
import app.prizes.PrizesApi
import app.prizes.PurchaseRepository
import app.util.json
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.Prefs
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import javax.inject.Singleton

/**
 * 通信まわりの提供（接続先は Endpoint.HOST）
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideHttpClient(): HttpClient = HttpClient(CIO) {
        // 4xx/5xx は例外にする（PurchaseRepository はエラー本文も読む）
        expectSuccess = true
        install(ContentNegotiation) {
            json(json)
        }
    }

    @Provides
    @Singleton
    fun provideGigoApi(httpClient: HttpClient, prefs: Prefs, crashlytics: CrashlyticsRepository): GigoApi =
        PrizesApi(httpClient, Endpoint.HOST, prefs, crashlytics)

    @Provides
    @Singleton
    fun provideWebViewServerApi(httpClient: HttpClient, prefs: Prefs): WebViewServerApi =
        PurchaseRepository(httpClient, Endpoint.WEBVIEW_HOST, prefs)
}
