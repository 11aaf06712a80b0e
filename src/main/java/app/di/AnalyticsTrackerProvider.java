/*
 * Builds the AnalyticsRepository through RepositoryModule.INSTANCE from a Context and Prefs, in
 * that order; a null module result throws instead of being injected.
 */
package app.di;

import android.content.Context;

import com.calvotor.segacatcher.global.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.AnalyticsRepository;

public abstract class AnalyticsTrackerProvider implements Factory {

    public static AnalyticsRepository provideAnalyticsTracker(Context context, Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAnalyticsRepository(context, prefs));
    }
}
