/*
 * Creates the UserPreferencesRepository through RepositoryModule.INSTANCE from a Context; a null
 * module result throws NullPointerException at once.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.UserPreferencesRepository;

public abstract class LocalStoreProvider implements Factory {

    public static UserPreferencesRepository provideLocalStore(Context context) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideUserPreferencesRepository(context));
    }
}
