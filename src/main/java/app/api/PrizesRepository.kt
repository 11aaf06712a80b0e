package app.api

import app.model.Prizes
import com.calvotor.segacatcher.domain.model.Prize

/**
 * ホーム・カテゴリの景品一覧（/prizes）
 */
interface PrizesRepository {
    suspend fun getPrizes(
        userId: String,
        userKey: String,
        banner: Boolean = true,
        categoryId: Int? = null,
        recommendTestPattern: String? = null,
    ): Prizes

    /** 景品IDから最新の景品を取り直す */
    suspend fun claimPrize(prizeId: String): Prize
}
