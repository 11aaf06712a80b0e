package com.adjust.sdk;

import android.net.Uri;

/** Stand-in (see Adjust): a deeplink to resolve. */
public class AdjustDeeplink {
    final Uri url;

    public AdjustDeeplink(Uri url) {
        this.url = url;
    }
}
