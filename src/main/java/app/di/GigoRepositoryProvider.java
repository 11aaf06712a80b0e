package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoRepository;

public abstract class GigoRepositoryProvider implements Factory {

    public static GigoRepository provideGigoRepository(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoRepository(gigoApi));
    }
}
