/*
 * Creates WebViewCookieRepository from the WebViewServerApi type in package api using
 * RepositoryModule.INSTANCE, and throws NullPointerException if the module returns null.
 */
package app.di;

import api.WebViewServerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.WebViewCookieRepository;

public abstract class WebViewCookieRepositoryProvider implements Factory {

    public static WebViewCookieRepository provideWebViewCookieRepository(WebViewServerApi webViewServerApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWebViewCookieRepository(webViewServerApi));
    }
}
