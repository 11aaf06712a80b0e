/*
 * Two suspending prize lookups by id, one of which also names a source.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface PrizeRepository {
    Object fetchPrize(int id, String source, Continuation cont);

    Object getPrize(int id, Continuation cont);
}
