/*
 * Gets AutoLoginUseCase from UseCaseModule.INSTANCE with arguments in the order LoginUseCase,
 * Prefs, AdjustUtils, which differs from AutoLoginProvider's order; a null module result becomes
 * an immediate NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Prefs;

import app.login.AutoLoginUseCase;
import app.login.LoginUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AutoLoginUseCaseProvider implements Factory {

    public static AutoLoginUseCase provideAutoLoginUseCase(LoginUseCase loginUseCase, Prefs prefs, AdjustUtils adjustUtils) {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideAutoLoginUseCase(loginUseCase, prefs, adjustUtils));
    }
}
