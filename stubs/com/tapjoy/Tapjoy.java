package com.tapjoy;

import android.app.Activity;
import android.util.Log;

/**
 * STAND-IN for the Tapjoy offerwall/ad SDK (not served by the registry here). Only the calls
 * rakuten makes (Activity_Base, helper/PurchaseHelper); the ad service is not rebuilt: the
 * session calls do nothing and a tracked purchase is written to logcat, nothing is sent.
 */
public final class Tapjoy {
    private static final String TAG = "Tapjoy";

    private Tapjoy() {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
        Log.d(TAG, "trackPurchase " + productId + " " + price + " " + currencyCode);
    }
}
