package app.prefs

import android.content.SharedPreferences

/**
 * Reads a [SharedPreferences] file as a plain map, optionally restricted to specific keys.
 */
class FilteredPreferences(
    private val prefs: SharedPreferences,
    /**
     * Keys to expose. `null` exposes the entire store. An empty set exposes nothing.
     */
    private val keys: Set<String>?,
) {
    /**
     * Returns a new map. Set values become lists that follow the set's iteration order.
     */
    fun readFiltered(): Map<String, Any?> {
        // Reads the store once; later writes to prefs don't change the returned map.
        val all = prefs.all
        return all
            .filterKeys { keys == null || it in keys }
            .mapValues { (_, value) ->
                // Set values are converted to lists; other values are passed through unchanged.
                if (value is Set<*>) value.toList() else value
            }
    }
}
