package com.valnorex.rakuten.tapjoy;

import android.app.Activity;

/**
 * Tapjoy（広告・オファーウォール）: 素の代役（stand-in）。広告サービスは作り直さないので、
 * Tapjoy はいつも使えない（isAvailable() が false）状態で、プレースメントは何も表示しない。
 */
public class TapjoySettings {

    /**
     * プレースメントの表示が終わったときの通知
     */
    public interface EventInterface {
        void onEvent();
    }

    private static TapjoySettings instance;

    private boolean appLaunched = false;

    public static TapjoySettings getInstance() {
        if (instance == null) {
            instance = new TapjoySettings();
        }
        return instance;
    }

    /**
     * ログインしたユーザーで Tapjoy に接続する（接続先がないので使えないまま）
     */
    public void connectTapjoy(Activity activity, int userId) {
    }

    public boolean isAvailable() {
        return false;
    }

    /**
     * 起動時のプレースメントを要求済みか
     */
    public boolean isAppLaunched() {
        return appLaunched;
    }

    public void getPlacementAppLaunch(Activity activity, EventInterface listener) {
        appLaunched = true;
    }

    public void getPlacementMenuLaunch(Activity activity, EventInterface listener) {
    }

    public void getPlacementChargeMenu(Activity activity, EventInterface listener) {
    }

    public void getPlacementPlizeMenu(Activity activity, EventInterface listener) {
    }

    public void getPlacementTJRewards(Activity activity, EventInterface listener) {
    }
}
