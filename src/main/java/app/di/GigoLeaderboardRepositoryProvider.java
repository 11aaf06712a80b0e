package app.di;

import api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.GigoLeaderboardRepository;

public abstract class GigoLeaderboardRepositoryProvider implements Factory {

    public static GigoLeaderboardRepository provideGigoLeaderboardRepository(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGigoLeaderboardRepository(gigoApi));
    }
}
