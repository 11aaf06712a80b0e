package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Prefs;

import app.login.AutoLogin;
import app.login.LoginUseCase;
import factory.Factory;
import factory.NullChecks;

public abstract class AutoLoginProvider implements Factory {

    public static AutoLogin provideAutoLogin(Prefs prefs, AdjustUtils adjustUtils, LoginUseCase loginUseCase) {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.provideAutoLogin(prefs, adjustUtils, loginUseCase));
    }
}
