package com.valnorex.rakuten.utils;

import android.util.Log;

/**
 * 開発用のログ。URL や通信内容を出すので、タグ "UtilLog" のログレベルを DEBUG にした端末でだけ出す
 * （adb shell setprop log.tag.UtilLog DEBUG）。
 */
public class UtilLog {
    private static final String TAG = "UtilLog";

    public static void info(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
