package app.di;

import android.content.Context;

import factory.Factory;
import factory.NullChecks;
import repository.UserPreferencesRepository;

public abstract class LocalStoreProvider implements Factory {

    public static UserPreferencesRepository provideLocalStore(Context context) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideUserPreferencesRepository(context));
    }
}
