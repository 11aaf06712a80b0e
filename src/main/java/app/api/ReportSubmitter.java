package app.api;

import kotlin.coroutines.Continuation;

// 配信状況の取得 (suspend fun get(): MarketStatus) は MarketStatusRepository と同じもの
public interface ReportSubmitter extends MarketStatusRepository {
}
