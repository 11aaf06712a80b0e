package app.di.context;

import android.content.Context;

import factory.Factory;
import factory.NullChecks;

public abstract class ContextProvider implements Factory {

    public static Context provideContext(AppContextModule module) {
        return NullChecks.checkProvided(module.getContext());
    }
}
