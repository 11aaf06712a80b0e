/*
 * Suspending submission of a PurchaseInfo that completes through the given continuation.
 */
package app.api;

import kotlin.coroutines.Continuation;
import app.purchase.PurchaseInfo;

public interface PurchaseRepository {
    Object submitPurchase(PurchaseInfo purchase, Continuation cont);
}
