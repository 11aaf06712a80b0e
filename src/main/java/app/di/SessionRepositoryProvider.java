/*
 * Returns the SessionRepository that RepositoryModule.INSTANCE creates with no inputs, rejecting a
 * null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.SessionRepository;

public abstract class SessionRepositoryProvider implements Factory {

    public static SessionRepository provideSessionRepository() {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideSessionRepository());
    }
}
