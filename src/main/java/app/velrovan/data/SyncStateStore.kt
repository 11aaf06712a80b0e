/*
 * Keeps in-memory session state: a login bonus list, an agreement list and three flags. Each list
 * changes only under its own Mutex, so suspend callers see whole updates, while the AtomicBoolean
 * flags are read and set without locking. Login bonus entries are replaced in bulk, read as a copy
 * and consumed from the front.
 */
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
    private val shouldShowPopupNews = AtomicBoolean(false)
    private val loginBonus = mutableListOf<String>()
    private val agreementList = mutableListOf<String>()

    // 規約の再同意 / GENDA ID 移行ダイアログ
    private val shouldShowTermsPage = AtomicBoolean(false)
    private val shouldShowIdMigrationDialog = AtomicBoolean(false)

    // Mutexes guarding the two lists
    private val loginBonusMutex = Mutex()
    private val agreementListMutex = Mutex()

    override fun setShouldShowPopupNews(value: Boolean) {
        shouldShowPopupNews.set(value)
    }

    override suspend fun saveLoginBonus(newItems: List<String>) {
        loginBonusMutex.withLock {
            // Clearing before adding replaces the whole list, so an empty newItems leaves it
            // empty.
            loginBonus.clear()
            loginBonus.addAll(newItems)
        }
    }

    override fun shouldShowPopupNews(): Boolean = shouldShowPopupNews.get()

    override suspend fun saveAgreementList(entities: List<String>) {
        agreementListMutex.withLock {
            // Appends rather than replaces, so repeated calls accumulate entries, duplicates
            // included.
            agreementList.addAll(entities)
        }
    }

    override fun setShouldShowTermsPage(value: Boolean) {
        shouldShowTermsPage.set(value)
    }

    override fun setShouldShowIdMigrationDialog(value: Boolean) {
        shouldShowIdMigrationDialog.set(value)
    }

    override fun isTermsUpdateRequired(): Boolean = shouldShowTermsPage.get()
    override fun isMigrationRequired(): Boolean = shouldShowIdMigrationDialog.get()
    /**
     * These three setters write the same flags as the setShould methods above.
     */
    override fun setPopupNewsVisible(value: Boolean) = setShouldShowPopupNews(value)
    override fun setTermsPageVisible(value: Boolean) = setShouldShowTermsPage(value)
    override fun setMigrationRequired(value: Boolean) = setShouldShowIdMigrationDialog(value)

    override suspend fun getPendingMessages(): List<String> = loginBonusMutex.withLock {
        // Returns a copy taken under the lock, so later saves or removals do not change the list
        // the caller holds.
        loginBonus.toList()
    }

    override suspend fun removeShownLoginBonus() {
        loginBonusMutex.withLock {
            // Drops the oldest entry; on an empty list it does nothing.
            loginBonus.removeFirstOrNull()
        }
    }
}
