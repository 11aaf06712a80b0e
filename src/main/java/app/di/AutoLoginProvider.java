/*
 * Passes Prefs, AdjustUtils and LoginUseCase unchanged to UseCaseModule.INSTANCE to get an
 * AutoLogin, so a LoginUseCase must be built first; a null return throws NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Prefs;

import app.login.AutoLogin;
import app.login.LoginUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AutoLoginProvider implements Factory {

    public static AutoLogin provideAutoLogin(Prefs prefs, AdjustUtils adjustUtils, LoginUseCase loginUseCase) {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideAutoLogin(prefs, adjustUtils, loginUseCase));
    }
}
