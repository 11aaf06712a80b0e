/*
 * Builds WebViewServerApi through NetworkModule.INSTANCE from an HttpClient and Prefs, taking an
 * HttpClient just as GigoApiProvider does; a null result throws NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.global.Prefs;

import app.api.WebViewServerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.ktor.client.HttpClient;

public abstract class WebViewServerApiProvider implements Factory {

    public static WebViewServerApi provideWebViewServerApi(HttpClient httpClient, Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWebViewServerApi(httpClient, prefs));
    }
}
