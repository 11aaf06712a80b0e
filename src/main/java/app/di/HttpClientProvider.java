package app.di;

import factory.Factory;
import factory.NullChecks;
import http.HttpClient;

public abstract class HttpClientProvider implements Factory {

    public static HttpClient provideHttpClient() {
        return NullChecks.checkProvided(NetworkModule.INSTANCE.provideHttpClient());
    }
}
