package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Prefs;

import app.login.AutoLoginUseCase;
import app.login.LoginUseCase;
import factory.Factory;
import factory.NullChecks;

public abstract class AutoLoginUseCaseProvider implements Factory {

    public static AutoLoginUseCase provideAutoLoginUseCase(LoginUseCase loginUseCase, Prefs prefs, AdjustUtils adjustUtils) {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.provideAutoLoginUseCase(loginUseCase, prefs, adjustUtils));
    }
}
