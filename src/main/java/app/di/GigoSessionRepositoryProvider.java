package app.di;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoSessionRepository;

public abstract class GigoSessionRepositoryProvider implements Factory {

    public static GigoSessionRepository provideGigoSessionRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoSessionRepository(gigoApi));
    }
}
