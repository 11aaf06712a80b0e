package app.usecase

import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.PaymentType

/**
 * ユーザーがプレイを開始したことを記録する
 */
interface PrizePaymentUseCase {
  suspend fun startPrizePlay(prize: Prize, type: PaymentType): Result<Unit>
}
