package app.di;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoRepository;

public abstract class GigoRepositoryProvider implements Factory {

    public static GigoRepository provideGigoRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoRepository(gigoApi));
    }
}
