/*
 * Returns a PollingSource built by RepositoryModule.INSTANCE.providePrizeDaiPlayStatusRepository
 * over GigoApi, and throws if that call returns null.
 */
package app.di;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.PollingSource;

public abstract class GigoUserRepositoryProvider implements Factory {

    public static PollingSource provideGigoUserRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePrizeDaiPlayStatusRepository(gigoApi));
    }
}
