/*
 * Reads the Application from an AppContextModule and throws NullPointerException if it resolves to
 * null.
 */
package app.di.context;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApplicationProvider implements Factory {

    public static Application provideApplication(AppContextModule module) {
        return Preconditions.checkNotNullFromProvides(module.getApplication());
    }
}
