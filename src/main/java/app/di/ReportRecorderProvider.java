/*
 * Returns a RemoteConfigRepository from ReportModule.INSTANCE.provideReportRecorder, built from
 * AnalyticsRepository and CrashlyticsRepository in that order; a null module result throws
 * NullPointerException.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.remoteconfig.RemoteConfigRepository;
import app.api.AnalyticsRepository;
import app.api.CrashlyticsRepository;

public abstract class ReportRecorderProvider implements Factory {

    public static RemoteConfigRepository provideReportRecorder(AnalyticsRepository analytics, CrashlyticsRepository crashlytics) {
        return Preconditions.checkNotNullFromProvides(ReportModule.INSTANCE.provideReportRecorder(analytics, crashlytics));
    }
}
