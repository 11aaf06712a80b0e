package app.di;

import api.WebViewServerApi;
import factory.Factory;
import factory.NullChecks;
import repository.WebViewServerRepository;

public abstract class WebViewServerRepositoryProvider implements Factory {

    public static WebViewServerRepository provideWebViewServerRepository(WebViewServerApi webViewServerApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideWebViewServerRepository(webViewServerApi));
    }
}
