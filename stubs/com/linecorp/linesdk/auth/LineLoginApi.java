package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the LINE SDK's LineLoginApi. The LINE SDK (com.linecorp.linesdk) is not served by
 * the registry here, and sign-in services are not rebuilt: the login intent opens nothing, and its
 * result is always a sign-in the user cancelled. Only the calls rakuten's OAuth/LineLogin makes.
 */
public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return LineLoginResult.canceled();
    }
}
