/*
 * Builds a GigoNotificationRepository over the GigoApi type from package api using
 * RepositoryModule.INSTANCE, and throws if the module returns null.
 */
package app.di;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoNotificationRepository;

public abstract class GigoNotificationRepositoryProvider implements Factory {

    public static GigoNotificationRepository provideGigoNotificationRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoNotificationRepository(gigoApi));
    }
}
