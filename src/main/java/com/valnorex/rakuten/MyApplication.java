package com.valnorex.rakuten;

import android.app.Application;
import android.content.Context;

import com.valnorex.rakuten.global.MultiLangDictionary;
import com.valnorex.rakuten.utils.LangUtil;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class MyApplication extends Application {

    public static Context application_context;

    // いずれかの画面が前面にあるか（Activity の onResume / onPause で切り替える）
    private static boolean activityVisible;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        application_context = getApplicationContext();
        refWatcher = LeakCanary.install(this);

        // 多言語辞書の読み込み（MLString.localized より前に必要）
        MultiLangDictionary.changeLangDictionary(this, LangUtil.getUserSettingLang());
    }

    public static RefWatcher getRefWatcher(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
