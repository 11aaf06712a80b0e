/*
 * Builds the BrazeRepository through RepositoryModule.INSTANCE from a Context and GigoApi; a null
 * result throws NullPointerException at injection.
 */
package app.di;

import android.content.Context;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.BrazeRepository;

public abstract class StorageProvider implements Factory {

    public static BrazeRepository provideStorage(Context context, GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideBrazeRepository(context, gigoApi));
    }
}
