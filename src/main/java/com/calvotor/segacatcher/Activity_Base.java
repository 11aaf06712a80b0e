package com.calvotor.segacatcher;

import app.api.RewardVideoInfoRepository;
import app.api.ReportRepository;
import app.api.TicketSpRepository;
import app.api.PlayingPrizeInfoRepo;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calvotor.segacatcher.global.Globals;
import com.calvotor.segacatcher.global.Prefs;

public class Activity_Base extends Hilt_Activity_Base {

    public Globals globals;
    public InputMethodManager inputMethodManager;
    Prefs prefs;
    ReportRepository reportRepository;
    TicketSpRepository settingsRepository;
    RewardVideoInfoRepository gameRepository;
    PlayingPrizeInfoRepo userRepository;
    protected boolean landscape = false;

    private boolean checkLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getPageLimit() {
        return 8;
    }

    public static int getRetryLimit() {
        return 5;
    }

    // オーナーコード (ソケット認証と API の partner_code)
    public static int getPartnerCode() {
        return 8;
    }

    // トラッキング用カスタムデバイス
    public static int getUserDevice() {
        return 5;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
        setFullscreen(!isLandscape());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.landscape = checkLandscape();
        this.globals = Globals.getInstance(this);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        setFullscreen(!isLandscape());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.Companion.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.Companion.enable();
        setFullscreen(!isLandscape());
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication.Companion.enable();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // true clears the fullscreen flag (status bar shown), false sets it
    public void setFullscreen(boolean desire) {
        if (desire) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
