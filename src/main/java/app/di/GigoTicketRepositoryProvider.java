/*
 * Builds the RewardVideoInfoRepository through RepositoryModule.INSTANCE from the GigoApi and
 * turns a null module result into an immediate NullPointerException.
 */
package app.di;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.RewardVideoInfoRepository;

// 今日のリワード動画の回数 (/iron_source/reward_count/today)
public abstract class GigoTicketRepositoryProvider implements Factory {

    public static RewardVideoInfoRepository provideGigoTicketRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideRewardVideoInfoRepository(gigoApi));
    }
}
