/*
 * Gets Globals from GlobalsModule.INSTANCE using the Application object and throws
 * NullPointerException if the module yields null.
 */
package app.di;

import android.app.Application;

import com.calvotor.segacatcher.global.Globals;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class GlobalsProvider implements Factory {

    public static Globals provideGlobals(Application application) {
        return Preconditions.checkNotNullFromProvides(GlobalsModule.INSTANCE.provideGlobals(application));
    }
}
