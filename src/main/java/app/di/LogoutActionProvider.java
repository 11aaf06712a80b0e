/*
 * Gets LogoutAction from UseCaseModule.INSTANCE using Prefs; HookUrlUseCaseProvider takes it as
 * input, and a null result throws NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.global.Prefs;

import app.login.LogoutAction;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class LogoutActionProvider implements Factory {

    public static LogoutAction provideLogoutAction(Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideLogoutAction(prefs));
    }
}
