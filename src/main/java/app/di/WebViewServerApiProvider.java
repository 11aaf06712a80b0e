package app.di;

import com.calvotor.segacatcher.global.Prefs;

import api.WebViewServerApi;
import factory.Factory;
import factory.NullChecks;
import http.HttpClient;

public abstract class WebViewServerApiProvider implements Factory {

    public static WebViewServerApi provideWebViewServerApi(HttpClient httpClient, Prefs prefs) {
        return NullChecks.checkProvided(NetworkModule.INSTANCE.provideWebViewServerApi(httpClient, prefs));
    }
}
