package app.di;

import api.GigoApi;
import api.WebViewServerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoWebViewRepository;

public abstract class GigoWebViewRepositoryProvider implements Factory {

    public static GigoWebViewRepository provideGigoWebViewRepository(GigoApi gigoApi, WebViewServerApi webViewServerApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoWebViewRepository(gigoApi, webViewServerApi));
    }
}
