package app.velrovan.data

import app.model.SyncItem
import app.repository.SessionRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the cached items and pending payloads, each list guarded by its own mutex,
 * plus three thread-safe state flags.
 */
class SyncStateStore : SessionRepository {

    private val ready = AtomicBoolean(false)
    private val items = mutableListOf<String>()
    private val pendingItems = mutableListOf<SyncItem>()

    private val loading = AtomicBoolean(false)
    private val syncing = AtomicBoolean(false)

    // Mutexes guarding the two lists
    private val itemsMutex = Mutex()
    private val pendingMutex = Mutex()

    override fun setReady(value: Boolean) {
        ready.set(value)
    }

    override suspend fun replaceItems(newItems: List<String>) {
        itemsMutex.withLock {
            items.clear()
            items.addAll(newItems)
        }
    }

    override fun isReady(): Boolean = ready.get()

    override suspend fun addPendingItems(entities: List<SyncItem>) {
        pendingMutex.withLock {
            pendingItems.addAll(entities)
        }
    }

    override fun setLoading(loading: Boolean) {
        this.loading.set(loading)
    }

    override fun setSyncing(syncing: Boolean) {
        this.syncing.set(syncing)
    }

    override fun isLoading(): Boolean = loading.get()
    override fun isSyncing(): Boolean = syncing.get()

    override suspend fun loadItems(): List<String> = itemsMutex.withLock {
        items.toList()
    }

    override suspend fun clearCache() {
        itemsMutex.withLock {
            items.firstOrNull()
        }
    }
}
