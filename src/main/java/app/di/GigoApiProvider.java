/*
 * Creates the GigoApi through NetworkModule.INSTANCE from an HttpClient, Prefs and
 * CrashlyticsRepository; several repository providers here take this GigoApi as input, and a null
 * result throws.
 */
package app.di;

import com.calvotor.segacatcher.global.Prefs;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.ktor.client.HttpClient;
import app.api.CrashlyticsRepository;

public abstract class GigoApiProvider implements Factory {

    public static GigoApi provideGigoApi(HttpClient httpClient, Prefs prefs, CrashlyticsRepository crashlytics) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGigoApi(httpClient, prefs, crashlytics));
    }
}
