/*
 * Returns the HttpClient that NetworkModule.INSTANCE creates with no inputs; GigoApiProvider and
 * WebViewServerApiProvider take it as input, and null throws.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.ktor.client.HttpClient;

public abstract class HttpClientProvider implements Factory {

    public static HttpClient provideHttpClient() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpClient());
    }
}
