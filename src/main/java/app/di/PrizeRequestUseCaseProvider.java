/*
 * Builds PrizeRequestUseCase through UseCaseModule.INSTANCE from BrazeRepository, AdjustUtils and
 * AnalyticsRepository, in that order, the same inputs PrizePaymentUseCaseProvider takes; a null
 * result throws NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.AnalyticsRepository;
import app.api.BrazeRepository;
import app.usecase.PrizeRequestUseCase;

public abstract class PrizeRequestUseCaseProvider implements Factory {

    public static PrizeRequestUseCase providePrizeRequestUseCase(BrazeRepository braze, AdjustUtils adjustUtils, AnalyticsRepository analytics) {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePrizeRequestUseCase(braze, adjustUtils, analytics));
    }
}
