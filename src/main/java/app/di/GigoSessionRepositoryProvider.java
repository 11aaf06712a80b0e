/*
 * Supplies the PrizeSearchRepository that RepositoryModule.INSTANCE creates from the given
 * GigoApi; a null return fails here instead of at first use.
 */
package app.di;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.PrizeSearchRepository;

public abstract class GigoSessionRepositoryProvider implements Factory {

    public static PrizeSearchRepository provideGigoSessionRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePrizeSearchRepository(gigoApi));
    }
}
