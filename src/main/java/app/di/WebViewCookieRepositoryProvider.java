package app.di;

import api.WebViewServerApi;
import factory.Factory;
import factory.NullChecks;
import repository.WebViewCookieRepository;

public abstract class WebViewCookieRepositoryProvider implements Factory {

    public static WebViewCookieRepository provideWebViewCookieRepository(WebViewServerApi webViewServerApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideWebViewCookieRepository(webViewServerApi));
    }
}
