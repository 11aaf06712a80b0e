package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android is not served here). It keeps the
 * configuration and the events tracked in this process and writes them to logcat; nothing is sent.
 * A deeplink resolves to itself, since no Adjust server is reachable to expand it.
 */
public final class Adjust {

    private static final String TAG = "Adjust";
    private static final List<AdjustEvent> TRACKED = Collections.synchronizedList(new ArrayList<>());
    private static volatile AdjustConfig config;
    private static volatile boolean resumed;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "init " + adjustConfig.appToken + " (" + adjustConfig.environment + ")");
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "event " + event.eventToken + " before initSdk: dropped");
            return;
        }
        TRACKED.add(event);
        Log.i(TAG, "event " + event.eventToken + (event.currency != null ? " " + event.revenue + " " + event.currency : ""));
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void processAndResolveDeeplink(AdjustDeeplink deeplink, Context context, OnDeeplinkResolvedListener listener) {
        listener.onDeeplinkResolved(deeplink.url.toString());
    }
}
