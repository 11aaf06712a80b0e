package app.di;

import com.calvotor.segacatcher.global.Prefs;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import http.HttpClient;
import repository.CrashlyticsRepository;

public abstract class GigoApiProvider implements Factory {

    public static GigoApi provideGigoApi(HttpClient httpClient, Prefs prefs, CrashlyticsRepository crashlytics) {
        return NullChecks.checkProvided(NetworkModule.INSTANCE.provideGigoApi(httpClient, prefs, crashlytics));
    }
}
