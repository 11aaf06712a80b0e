package app.di;

import api.WebViewServerApi;
import factory.Factory;
import factory.NullChecks;
import repository.WebViewSource;

public abstract class WebViewSourceProvider implements Factory {

    public static WebViewSource provideWebViewSource(WebViewServerApi webViewServerApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideWebViewSource(webViewServerApi));
    }
}
