package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.GigoLeaderboardRepository;

public abstract class GigoLeaderboardRepositoryProvider implements Factory {

    public static GigoLeaderboardRepository provideGigoLeaderboardRepository(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideGigoLeaderboardRepository(gigoApi));
    }
}
