package app.usecase

import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.PaymentType

/**
 * 景品をゲットしたことを記録する
 */
interface PrizeRequestUseCase {
  suspend fun requestPrize(prize: Prize, type: PaymentType): Result<Unit>
}
