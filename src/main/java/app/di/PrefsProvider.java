/*
 * Unlike the other providers, takes the PrefsModule instance from the caller instead of a static
 * INSTANCE, then null-checks the Prefs it returns.
 */
package app.di;

import android.app.Application;

import com.calvotor.segacatcher.global.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PrefsProvider implements Factory {

    public static Prefs providePrefs(PrefsModule provider, Application application) {
        return Preconditions.checkNotNullFromProvides(provider.providePrefs(application));
    }
}
