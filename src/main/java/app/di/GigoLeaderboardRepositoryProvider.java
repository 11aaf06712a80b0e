/*
 * Returns the RankingPrizesRepository that RepositoryModule.INSTANCE builds over the given
 * GigoApi; a null result throws NullPointerException.
 */
package app.di;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.RankingPrizesRepository;

public abstract class GigoLeaderboardRepositoryProvider implements Factory {

    public static RankingPrizesRepository provideGigoLeaderboardRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideRankingPrizesRepository(gigoApi));
    }
}
