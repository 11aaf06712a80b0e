package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Prefs;

import app.login.HookUrlUseCase;
import app.login.LogoutAction;
import factory.Factory;
import factory.NullChecks;
import repository.AnalyticsRepository;
import repository.CrashlyticsRepository;

public abstract class HookUrlUseCaseProvider implements Factory {

    public static HookUrlUseCase provideHookUrlUseCase(LogoutAction logoutAction, Prefs prefs, AnalyticsRepository analytics, AdjustUtils adjustUtils, CrashlyticsRepository crashlytics) {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.provideHookUrlUseCase(logoutAction, prefs, analytics, adjustUtils, crashlytics));
    }
}
