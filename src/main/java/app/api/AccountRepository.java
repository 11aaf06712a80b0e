/*
 * Suspending credential check that takes an id and a key and delivers its result through cont.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface AccountRepository {
    Object authenticate(String id, String key, Continuation cont);
}
