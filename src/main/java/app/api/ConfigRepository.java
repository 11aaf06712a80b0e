/*
 * Suspending configuration fetch that returns either the result or Kotlin's coroutine-suspended
 * marker.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface ConfigRepository {
    Object get(Continuation cont);
}
