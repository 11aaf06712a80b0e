package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

import factory.Factory;
import factory.NullChecks;
import repository.AnalyticsRepository;
import repository.BrazeRepository;
import app.usecase.PrizeRequestUseCase;

public abstract class PrizeRequestUseCaseProvider implements Factory {

    public static PrizeRequestUseCase providePrizeRequestUseCase(BrazeRepository braze, AdjustUtils adjustUtils, AnalyticsRepository analytics) {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.providePrizeRequestUseCase(braze, adjustUtils, analytics));
    }
}
