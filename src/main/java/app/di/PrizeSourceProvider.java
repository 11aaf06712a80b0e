package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.PrizeSource;

public abstract class PrizeSourceProvider implements Factory {

    public static PrizeSource providePrizeSource(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.providePrizeSource(gigoApi));
    }
}
