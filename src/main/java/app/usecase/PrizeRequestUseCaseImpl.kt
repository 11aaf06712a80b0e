/*
 * Records a prize request. An Adjust GET_PRIZE event and a GET_PRIZE analytics entry are sent for
 * every payment type, and a Braze request record is sent only for point payments. Only the Braze
 * call's Result reaches the caller. Any other payment type logs a skip message and reports
 * success.
 */
package app.usecase

import app.analytics.AnalyticsEvent
import logging.Logger
import app.api.AnalyticsRepository
import app.api.BrazeRepository
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.analytics.adjust.GOCAdjustEvent
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.PaymentType

class PrizeRequestUseCaseImpl(
  private val brazeRepository: BrazeRepository,
  private val adjustUtils: AdjustUtils,
  private val analyticsRepository: AnalyticsRepository
) : PrizeRequestUseCase {

  companion object {
    /**
     * The class's simple name, used as the log tag for the skip message.
     */
    private val TAG = PrizeRequestUseCaseImpl::class.simpleName
  }

  override suspend fun requestPrize(prize: Prize, type: PaymentType): Result<Unit> {
    adjustUtils.trackEvent(GOCAdjustEvent.GET_PRIZE)

    // Log analytics event
    analyticsRepository.logPrizeRelated(
      event = AnalyticsEvent.GET_PRIZE,
      prizeId = prize.productIndex,
      prizeType = prize.genreId
    )


    // Log Braze event only for point payments
    return if (type == PaymentType.point) {
      brazeRepository.logPrizeRequest(prizeId = prize.productIndex)
    } else {
      Logger.log(TAG, "Skipping Braze event for ticket payment")
      Result.success(Unit)
    }

  }
}
