package app.di;

import factory.Factory;
import factory.NullChecks;
import repository.CrashlyticsRepository;

public abstract class AnalyticsConfigProvider implements Factory {

    public static CrashlyticsRepository provideAnalyticsConfig() {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideCrashlyticsRepository());
    }
}
