/*
 * Supplies the PrizesSearchCategoryListRepository that RepositoryModule.INSTANCE creates over
 * GigoApi, and turns a null result into an immediate NullPointerException.
 */
package app.di;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.PrizesSearchCategoryListRepository;

public abstract class PrizeSourceProvider implements Factory {

    public static PrizesSearchCategoryListRepository providePrizeSource(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePrizesSearchCategoryListRepository(gigoApi));
    }
}
