package com.valnorex.rakuten.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * 端末とアプリの情報（ログイン API と問い合わせ・ソケット認証の端末情報）
 */
public class Infomation {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return (int) PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 問い合わせ用の端末名（メーカー 機種）
     */
    public static String getQnaModelBrand() {
        return Build.BRAND + " " + Build.MODEL;
    }
}
