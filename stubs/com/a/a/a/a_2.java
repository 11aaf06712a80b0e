package com.a.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * STAND-IN for the shrunk Play billing v3 AIDL interface (IInAppBillingService) that rakuten's
 * helper/RakutenBillHelper binds ("com.android.vending.billing.InAppBillingService.BIND"). Only the
 * calls it makes; {@code a_2.a_3.a(IBinder)} is Stub.asInterface. Billing is not rebuilt: a binder
 * that is not a local a_2 gets an answer of "billing unavailable" (response code 3) to every call,
 * so nothing is ever paid.
 */
public interface a_2 extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    int BILLING_UNAVAILABLE = 3;

    /** isBillingSupported(apiVersion, packageName, type) */
    int a(int apiVersion, String packageName, String type) throws RemoteException;

    /** getSkuDetails(apiVersion, packageName, type, skusBundle) */
    Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** getPurchases(apiVersion, packageName, type, continuationToken) */
    Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** getBuyIntent(apiVersion, packageName, sku, type, developerPayload) */
    Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** consumePurchase(apiVersion, packageName, purchaseToken) */
    int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /** The Stub. */
    abstract class a_3 extends Binder implements a_2 {
        public static a_2 a(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) return (a_2) local;
            return new Unavailable(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Every call answers "billing unavailable". */
    final class Unavailable implements a_2 {
        private final IBinder binder;

        Unavailable(IBinder binder) {
            this.binder = binder;
        }

        private static Bundle unavailable() {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return b;
        }

        @Override public int a(int v, String pkg, String type) { return BILLING_UNAVAILABLE; }
        @Override public Bundle a(int v, String pkg, String type, Bundle skus) { return unavailable(); }
        @Override public Bundle a(int v, String pkg, String type, String token) { return unavailable(); }
        @Override public Bundle a(int v, String pkg, String sku, String type, String payload) { return unavailable(); }
        @Override public int b(int v, String pkg, String token) { return BILLING_UNAVAILABLE; }
        @Override public IBinder asBinder() { return binder; }
    }
}
