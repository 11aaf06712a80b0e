/*
 * Records a prize play in three tracking channels: an Adjust PLAY event, a CLICK_PLAY_BUTTON
 * analytics entry, and a Braze play record for point payments only. The first two calls' outcomes
 * are not inspected, so the returned Result comes only from the Braze call.
 */
package app.usecase

import app.analytics.AnalyticsEvent
import app.api.AnalyticsRepository
import app.api.BrazeRepository
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.analytics.adjust.GOCAdjustEvent
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.PaymentType

class PrizePlayUseCase(
  private val brazeRepository: BrazeRepository,
  private val adjustUtils: AdjustUtils,
  private val analyticsRepository: AnalyticsRepository,
) : PrizePaymentUseCase {

  override suspend fun startPrizePlay(
    prize: Prize,
    type: PaymentType
  ): Result<Unit> {
    // Adjust event
    adjustUtils.trackEvent(GOCAdjustEvent.PLAY)

    // Log analytics event
    analyticsRepository.logPrizeRelated(
      event = AnalyticsEvent.CLICK_PLAY_BUTTON,
      prizeId = prize.productIndex,
      prizeType = prize.genreId
    )

    // Log Braze event only for point payments
    return if (type == PaymentType.point) {
      // The spend field is set to servicePrice, so the record includes the prize cost. A failure
      // Result from this call reaches the caller as is.
      brazeRepository.logPrizePlay(
        prizeId = prize.productIndex,
        spend = prize.servicePrice
      )
    } else {
      Result.success(Unit)
    }
  }
}
