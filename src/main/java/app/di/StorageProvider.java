package app.di;

import android.content.Context;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.BrazeRepository;

public abstract class StorageProvider implements Factory {

    public static BrazeRepository provideStorage(Context context, GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideBrazeRepository(context, gigoApi));
    }
}
