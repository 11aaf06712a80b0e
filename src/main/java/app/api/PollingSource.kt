package app.api

import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import kotlinx.coroutines.flow.StateFlow

/**
 * 景品ごとのプレイ状況（定期的に取り直す）
 */
interface PollingSource {
    val state: StateFlow<List<PrizePlayStatus>>
}
