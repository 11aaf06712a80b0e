package com.calvotor.segacatcher.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.util.ContextExtensionsKtKt;

/**
 * WebView の JavaScript オブジェクト VALNOREX（ページから画面を閉じる）
 */
public class BridgeHelper {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BridgeHelper(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void closeSubWeb() {
        handler.post(() -> {
            Activity activity = ContextExtensionsKtKt.findActivity(context);
            if (activity != null) activity.finish();
        });
    }
}
