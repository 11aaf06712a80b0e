package com.adjust.sdk;

/** Stand-in (see Adjust): receives the resolved deeplink. */
public interface OnDeeplinkResolvedListener {
    void onDeeplinkResolved(String resolvedLink);
}
