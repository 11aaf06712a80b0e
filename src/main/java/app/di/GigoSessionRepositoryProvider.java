package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoSessionRepository;

public abstract class GigoSessionRepositoryProvider implements Factory {

    public static GigoSessionRepository provideGigoSessionRepository(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoSessionRepository(gigoApi));
    }
}
