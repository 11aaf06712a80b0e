package app.di;

import factory.Factory;
import factory.NullChecks;
import report.ReportRecorder;
import repository.AnalyticsRepository;
import repository.CrashlyticsRepository;

public abstract class ReportRecorderProvider implements Factory {

    public static ReportRecorder provideReportRecorder(AnalyticsRepository analytics, CrashlyticsRepository crashlytics) {
        return NullChecks.checkProvided(ReportModule.INSTANCE.provideReportRecorder(analytics, crashlytics));
    }
}
