package com.linecorp.linesdk.api;

import android.content.Context;

/**
 * STAND-IN for the LINE SDK's LineApiClientBuilder (see auth/LineLoginApi).
 */
public class LineApiClientBuilder {
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return new LineApiClient();
    }
}
