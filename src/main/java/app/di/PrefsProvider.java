package app.di;

import android.app.Application;

import com.calvotor.segacatcher.global.Prefs;

import factory.Factory;
import factory.NullChecks;

public abstract class PrefsProvider implements Factory {

    public static Prefs providePrefs(PrefsModule provider, Application application) {
        return NullChecks.checkProvided(provider.providePrefs(application));
    }
}
