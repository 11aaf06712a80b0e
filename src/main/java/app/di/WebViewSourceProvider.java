/*
 * Supplies the WebViewSource that RepositoryModule.INSTANCE creates over the WebViewServerApi from
 * package api, rejecting a null result.
 */
package app.di;

import api.WebViewServerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.WebViewSource;

public abstract class WebViewSourceProvider implements Factory {

    public static WebViewSource provideWebViewSource(WebViewServerApi webViewServerApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWebViewSource(webViewServerApi));
    }
}
