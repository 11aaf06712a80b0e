package app.di;

import com.calvotor.segacatcher.global.Prefs;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoPrefsRepository;

public abstract class GigoPrefsRepositoryProvider implements Factory {

    public static GigoPrefsRepository provideGigoPrefsRepository(GigoApi gigoApi, Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoPrefsRepository(gigoApi, prefs));
    }
}
