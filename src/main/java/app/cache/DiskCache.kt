/*
 * Wraps a DiskLruCache so callers can read and write entries under any string key, with each entry
 * held as a metadata file and a data file. Every key passes through hashKey before lookup, so
 * openSnapshot and openEditor for the same caller key reach the same underlying entry. A snapshot
 * gives read access and can yield a cursor through editor, and a cursor can yield a snapshot
 * through next(). Both wrappers forward release() or close() to the underlying object.
 */
package app.cache

import H7.i_2
import R8.C_2
import R8.h_2
import R8.l_2

class DiskCache(
    val maxSize: Long,
    val directory: C_2,
    override val fileSystem: l_2,
    taskRunner: i_2
) : Cache {
    // Two files per entry: metadata at index 0, data at index 1.
    private val lruCache: DiskLruCache = DiskLruCache(
        fileSystem,
        directory,
        taskRunner,
        maxSize,
        3,
        2
    )

    // Maps a caller's key to the key used in the underlying cache.
    private fun hashKey(key: String): String =
        h_2.d.c(key).A().l()

    /**
     * Returns null when the underlying cache has no snapshot for the hashed key.
     */
    override fun openSnapshot(key: String): Cache.Snapshot? {
        val snapshot: DiskLruCache.LruSnapshot? = lruCache.getSnapshot(hashKey(key))
        return if (snapshot != null) CacheSnapshot(snapshot) else null
    }

    /**
     * Returns null when the underlying cache gives no entry for the hashed key.
     */
    override fun openEditor(key: String): Cache.Cursor? {
        val entry: DiskLruCache.LruEntry? = lruCache.getEntry(hashKey(key))
        return if (entry != null) CacheCursor(entry) else null
    }

    companion object

    private class CacheSnapshot(private val lruSnapshot: DiskLruCache.LruSnapshot) : Cache.Snapshot {

        /**
         * Index 0 is the metadata file, matching the two-file layout passed to the cache at
         * construction.
         */
        override val metadata: C_2
            get() = lruSnapshot.file(0)

        override val data: C_2
            get() = lruSnapshot.file(1)

        /**
         * A new cursor is built on each read, or null when the snapshot yields no entry.
         */
        override val editor: CacheCursor?
            get() {
                val entry: DiskLruCache.LruEntry? = lruSnapshot.toEntry()
                return if (entry != null) CacheCursor(entry) else null
            }

        override fun release() {
            lruSnapshot.release()
        }
    }

    private class CacheCursor(private val lruEntry: DiskLruCache.LruEntry) : Cache.Cursor {

        override val metadata: C_2
            get() = lruEntry.file(0)

        override val data: C_2
            get() = lruEntry.file(1)

        /**
         * Yields null when the entry produces no snapshot.
         */
        override fun next(): CacheSnapshot? {
            val snapshot: DiskLruCache.LruSnapshot? = lruEntry.toSnapshot()
            return if (snapshot != null) CacheSnapshot(snapshot) else null
        }

        override fun close() {
            lruEntry.close()
        }
    }
}
