package app.api

import com.calvotor.segacatcher.domain.model.MarketStatus

/**
 * メンテナンス・アップデート状態（/comm/start）
 */
interface MarketStatusRepository {
    suspend fun get(): MarketStatus
}
