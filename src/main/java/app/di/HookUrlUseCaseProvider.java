/*
 * Assembles HookUrlUseCase through UseCaseModule.INSTANCE from five inputs passed in this order:
 * LogoutAction, Prefs, AnalyticsRepository, AdjustUtils and CrashlyticsRepository. Each must be
 * available first, and a null return throws NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Prefs;

import app.login.HookUrlUseCase;
import app.login.LogoutAction;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.AnalyticsRepository;
import app.api.CrashlyticsRepository;

public abstract class HookUrlUseCaseProvider implements Factory {

    public static HookUrlUseCase provideHookUrlUseCase(LogoutAction logoutAction, Prefs prefs, AnalyticsRepository analytics, AdjustUtils adjustUtils, CrashlyticsRepository crashlytics) {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideHookUrlUseCase(logoutAction, prefs, analytics, adjustUtils, crashlytics));
    }
}
