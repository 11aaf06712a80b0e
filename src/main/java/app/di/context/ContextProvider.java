/*
 * Returns the Context stored in AppContextModule, and throws if the module was built with null.
 */
package app.di.context;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContextProvider implements Factory {

    public static Context provideContext(AppContextModule module) {
        return Preconditions.checkNotNullFromProvides(module.getContext());
    }
}
