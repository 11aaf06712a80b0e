/*
 * Builds PrizePaymentUseCase through UseCaseModule.INSTANCE from BrazeRepository, AdjustUtils and
 * AnalyticsRepository, in that order, the same inputs PrizeRequestUseCaseProvider takes; a null
 * result throws NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.AnalyticsRepository;
import app.api.BrazeRepository;
import app.usecase.PrizePaymentUseCase;

public abstract class PrizePaymentUseCaseProvider implements Factory {

    public static PrizePaymentUseCase providePrizePaymentUseCase(BrazeRepository braze, AdjustUtils adjustUtils, AnalyticsRepository analytics) {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePrizePaymentUseCase(braze, adjustUtils, analytics));
    }
}
