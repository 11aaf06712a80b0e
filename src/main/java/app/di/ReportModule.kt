package app.di

import app.api.AnalyticsRepository
import app.api.CrashlyticsRepository
import app.remoteconfig.DefaultRemoteConfigRepository
import app.remoteconfig.RemoteConfigRepository

/** Remote Config (ReportRecorderProvider から呼ばれる)。取得前・オフライン時と同じアプリ内の既定値を返す */
object ReportModule {
    fun provideReportRecorder(analytics: AnalyticsRepository, crashlytics: CrashlyticsRepository): RemoteConfigRepository =
        DefaultRemoteConfigRepository()
}
