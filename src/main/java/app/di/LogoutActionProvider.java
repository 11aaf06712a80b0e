package app.di;

import com.calvotor.segacatcher.global.Prefs;

import app.login.LogoutAction;
import factory.Factory;
import factory.NullChecks;

public abstract class LogoutActionProvider implements Factory {

    public static LogoutAction provideLogoutAction(Prefs prefs) {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.provideLogoutAction(prefs));
    }
}
