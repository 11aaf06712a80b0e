/*
 * Suspending list lookup by key and type, plus a static helper that fills in omitted arguments
 * from a bit mask and then calls get.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface ListRepository {
    // Default-argument bridge: each set bit in mask replaces that parameter with its default
    static Object get$default(ListRepository repository, String key, String type, boolean ignoreCache, Integer page,
                              String opts, Continuation cont, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
        }
        // Bit 4 is ignoreCache (default false), 8 is page and 0x10 is opts (both default null), so
        // mask 0x18 keeps ignoreCache but nulls page and opts.
        return repository.get(key, type, (mask & 4) != 0 ? false : ignoreCache, (mask & 8) != 0 ? null : page,
                (mask & 0x10) != 0 ? null : opts, cont);
    }

    Object get(String key, String type, boolean ignoreCache, Integer page, String opts,
               Continuation cont);
}
