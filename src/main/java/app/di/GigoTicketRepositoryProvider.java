package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoTicketRepository;

public abstract class GigoTicketRepositoryProvider implements Factory {

    public static GigoTicketRepository provideGigoTicketRepository(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoTicketRepository(gigoApi));
    }
}
