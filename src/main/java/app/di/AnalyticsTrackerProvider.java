package app.di;

import android.content.Context;

import com.calvotor.segacatcher.global.Prefs;

import factory.Factory;
import factory.NullChecks;
import repository.AnalyticsRepository;

public abstract class AnalyticsTrackerProvider implements Factory {

    public static AnalyticsRepository provideAnalyticsTracker(Context context, Prefs prefs) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideAnalyticsRepository(context, prefs));
    }
}
