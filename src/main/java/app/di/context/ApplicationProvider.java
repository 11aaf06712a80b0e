package app.di.context;

import android.app.Application;

import factory.Factory;
import factory.NullChecks;

public abstract class ApplicationProvider implements Factory {

    public static Application provideApplication(AppContextModule module) {
        return NullChecks.checkProvided(module.getApplication());
    }
}
