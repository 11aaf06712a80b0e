/*
 * Returns the WebViewServerRepository that RepositoryModule.INSTANCE builds from the
 * WebViewServerApi type in package api, and throws NullPointerException if it is null.
 */
package app.di;

import api.WebViewServerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.WebViewServerRepository;

public abstract class WebViewServerRepositoryProvider implements Factory {

    public static WebViewServerRepository provideWebViewServerRepository(WebViewServerApi webViewServerApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWebViewServerRepository(webViewServerApi));
    }
}
