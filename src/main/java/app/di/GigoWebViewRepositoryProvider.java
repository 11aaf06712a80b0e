package app.di;

import api.GigoApi;
import api.WebViewServerApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoWebViewRepository;

public abstract class GigoWebViewRepositoryProvider implements Factory {

    public static GigoWebViewRepository provideGigoWebViewRepository(GigoApi gigoApi, WebViewServerApi webViewServerApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoWebViewRepository(gigoApi, webViewServerApi));
    }
}
