/*
 * Suspending fetch of one page for a machine id, a type and an offset.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface PageRepository {
    Object fetchPage(int machineId, int type, int offset, Continuation cont);
}
