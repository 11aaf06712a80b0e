/*
 * Suspending fetch of the prizes for a machine id and a company id.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface PrizeSource {
    Object fetchPrizes(int machineId, String companyId, Continuation cont);
}
