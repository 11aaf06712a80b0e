package app.di;

import com.calvotor.segacatcher.global.Prefs;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoPrefsRepository;

public abstract class GigoPrefsRepositoryProvider implements Factory {

    public static GigoPrefsRepository provideGigoPrefsRepository(GigoApi gigoApi, Prefs prefs) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoPrefsRepository(gigoApi, prefs));
    }
}
