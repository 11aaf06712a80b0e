/*
 * Builds LoginUseCase through UseCaseModule.INSTANCE from ReportRepository, AnalyticsRepository,
 * SessionEventHandler, CrashlyticsRepository and BrazeRepository, in that order; AutoLoginProvider
 * and AutoLoginUseCaseProvider take the result, and a null return throws NullPointerException.
 */
package app.di;

import app.login.LoginUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.AnalyticsRepository;
import app.api.BrazeRepository;
import app.api.CrashlyticsRepository;
import app.api.ReportRepository;
import app.usecase.SessionEventHandler;

public abstract class LoginUseCaseProvider implements Factory {

    public static LoginUseCase provideLoginUseCase(ReportRepository reportRepository, AnalyticsRepository analytics, SessionEventHandler sessionEventHandler, CrashlyticsRepository crashlytics, BrazeRepository braze) {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideLoginUseCase(reportRepository, analytics, sessionEventHandler, crashlytics, braze));
    }
}
