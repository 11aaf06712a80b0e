/*
 * Returns the CrashlyticsRepository built by RepositoryModule.INSTANCE, taking no inputs, and
 * fails fast if the result is null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.CrashlyticsRepository;

public abstract class AnalyticsConfigProvider implements Factory {

    public static CrashlyticsRepository provideAnalyticsConfig() {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideCrashlyticsRepository());
    }
}
