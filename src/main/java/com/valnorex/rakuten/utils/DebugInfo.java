package com.valnorex.rakuten.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * デバッグ情報画面（Activity_Debug_Info）に表示するログ
 */
public class DebugInfo {
    private static final String TAG = "DebugInfo";
    private static final StringBuilder logText = new StringBuilder();

    public static synchronized void log(String title, String msg) {
        Log.d(TAG, title + " " + msg);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        logText.append(time).append(' ').append(title).append(' ').append(msg).append('\n');
    }

    public static synchronized String getLogText() {
        return logText.toString();
    }
}
