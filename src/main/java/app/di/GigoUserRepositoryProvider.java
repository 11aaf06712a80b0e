package app.di;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoUserRepository;

public abstract class GigoUserRepositoryProvider implements Factory {

    public static GigoUserRepository provideGigoUserRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoUserRepository(gigoApi));
    }
}
