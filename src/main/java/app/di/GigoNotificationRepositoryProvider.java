package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoNotificationRepository;

public abstract class GigoNotificationRepositoryProvider implements Factory {

    public static GigoNotificationRepository provideGigoNotificationRepository(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoNotificationRepository(gigoApi));
    }
}
