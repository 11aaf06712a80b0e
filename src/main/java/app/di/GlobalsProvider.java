package app.di;

import android.app.Application;

import com.calvotor.segacatcher.global.Globals;

import factory.Factory;
import factory.NullChecks;

public abstract class GlobalsProvider implements Factory {

    public static Globals provideGlobals(Application application) {
        return NullChecks.checkProvided(GlobalsModule.INSTANCE.provideGlobals(application));
    }
}
