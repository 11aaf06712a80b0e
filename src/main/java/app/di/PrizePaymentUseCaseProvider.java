package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

import factory.Factory;
import factory.NullChecks;
import repository.AnalyticsRepository;
import repository.BrazeRepository;
import app.usecase.PrizePaymentUseCase;

public abstract class PrizePaymentUseCaseProvider implements Factory {

    public static PrizePaymentUseCase providePrizePaymentUseCase(BrazeRepository braze, AdjustUtils adjustUtils, AnalyticsRepository analytics) {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.providePrizePaymentUseCase(braze, adjustUtils, analytics));
    }
}
