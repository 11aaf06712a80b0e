package com.adjust.sdk;

import android.content.Context;

/** Stand-in (see Adjust): the app token and environment given to Adjust.initSdk. */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }
}
