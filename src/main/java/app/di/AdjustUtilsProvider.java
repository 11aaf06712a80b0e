/*
 * Asks AdjustModule.INSTANCE for AdjustUtils built from the Application and throws
 * NullPointerException if the module returns null.
 */
package app.di;

import android.app.Application;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AdjustUtilsProvider implements Factory {

    public static AdjustUtils provideAdjustUtils(Application application) {
        return Preconditions.checkNotNullFromProvides(AdjustModule.INSTANCE.provideAdjustUtils(application));
    }
}
