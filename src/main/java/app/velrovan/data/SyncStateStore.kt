package app.velrovan.data

import app.api.SessionRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the cached items and pending payloads, each list guarded by its own mutex,
 * plus three thread-safe state flags.
 */
class SyncStateStore : SessionRepository {

    // ポップアップのお知らせ
    private val ready = AtomicBoolean(false)
    private val items = mutableListOf<String>()
    private val pendingItems = mutableListOf<String>()

    // 規約の再同意 / GENDA ID 移行ダイアログ
    private val loading = AtomicBoolean(false)
    private val syncing = AtomicBoolean(false)

    // Mutexes guarding the two lists
    private val itemsMutex = Mutex()
    private val pendingMutex = Mutex()

    override fun setShouldShowPopupNews(value: Boolean) {
        ready.set(value)
    }

    override suspend fun saveLoginBonus(newItems: List<String>) {
        itemsMutex.withLock {
            items.clear()
            items.addAll(newItems)
        }
    }

    override fun isSessionExpired(): Boolean = ready.get()

    override suspend fun saveAgreementList(entities: List<String>) {
        pendingMutex.withLock {
            pendingItems.addAll(entities)
        }
    }

    override fun setShouldShowTermsPage(loading: Boolean) {
        this.loading.set(loading)
    }

    override fun setShouldShowIdMigrationDialog(syncing: Boolean) {
        this.syncing.set(syncing)
    }

    override fun isTermsUpdateRequired(): Boolean = loading.get()
    override fun isMigrationRequired(): Boolean = syncing.get()
    override fun setPopupNewsVisible(value: Boolean) = setShouldShowPopupNews(value)
    override fun setTermsPageVisible(value: Boolean) = setShouldShowTermsPage(value)
    override fun setMigrationRequired(value: Boolean) = setShouldShowIdMigrationDialog(value)

    override suspend fun getPendingMessages(): List<String> = itemsMutex.withLock {
        items.toList()
    }

    override suspend fun logout() {
        itemsMutex.withLock {
            items.removeFirstOrNull()
        }
    }
}
