/*
 * Combines GigoApi and WebViewServerApi through RepositoryModule.INSTANCE into a
 * PlayingPrizeInfoRepo; both APIs must be built first, and a null result throws
 * NullPointerException.
 */
package app.di;

import app.api.GigoApi;
import app.api.WebViewServerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.PlayingPrizeInfoRepo;

public abstract class GigoWebViewRepositoryProvider implements Factory {

    public static PlayingPrizeInfoRepo provideGigoWebViewRepository(GigoApi gigoApi, WebViewServerApi webViewServerApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePlayingPrizeInfoRepo(gigoApi, webViewServerApi));
    }
}
