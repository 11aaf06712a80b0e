package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoUserRepository;

public abstract class GigoUserRepositoryProvider implements Factory {

    public static GigoUserRepository provideGigoUserRepository(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoUserRepository(gigoApi));
    }
}
