/*
 * Single suspending load whose result is returned directly or later through cont.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface DataRepository {
    Object load(Continuation cont);
}
