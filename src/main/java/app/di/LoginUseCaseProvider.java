package app.di;

import app.login.LoginUseCase;
import factory.Factory;
import factory.NullChecks;
import repository.AnalyticsRepository;
import repository.BrazeRepository;
import repository.CrashlyticsRepository;
import repository.ReportRepository;
import app.usecase.SessionEventHandler;

public abstract class LoginUseCaseProvider implements Factory {

    public static LoginUseCase provideLoginUseCase(ReportRepository reportRepository, AnalyticsRepository analytics, SessionEventHandler sessionEventHandler, CrashlyticsRepository crashlytics, BrazeRepository braze) {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.provideLoginUseCase(reportRepository, analytics, sessionEventHandler, crashlytics, braze));
    }
}
