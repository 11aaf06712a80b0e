/*
 * Gives the PrizesRepository that RepositoryModule.INSTANCE builds over GigoApi, rejecting a null
 * result with NullPointerException.
 */
package app.di;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.PrizesRepository;

public abstract class GigoRepositoryProvider implements Factory {

    public static PrizesRepository provideGigoRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePrizesRepository(gigoApi));
    }
}
