package app.di;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoTicketRepository;

public abstract class GigoTicketRepositoryProvider implements Factory {

    public static GigoTicketRepository provideGigoTicketRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoTicketRepository(gigoApi));
    }
}
