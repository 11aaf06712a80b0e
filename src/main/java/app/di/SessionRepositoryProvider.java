package app.di;

import factory.Factory;
import factory.NullChecks;
import repository.SessionRepository;

public abstract class SessionRepositoryProvider implements Factory {

    public static SessionRepository provideSessionRepository() {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideSessionRepository());
    }
}
