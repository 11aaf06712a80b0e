package app.di;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.PrizeSource;

public abstract class PrizeSourceProvider implements Factory {

    public static PrizeSource providePrizeSource(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePrizeSource(gigoApi));
    }
}
