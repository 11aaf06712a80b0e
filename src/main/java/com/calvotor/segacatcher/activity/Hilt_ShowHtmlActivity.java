package com.calvotor.segacatcher.activity;

import R6.c_2;
import R6.e_2;

import android.content.Context;

import com.calvotor.segacatcher.Activity_Base;

public abstract class Hilt_ShowHtmlActivity extends Activity_Base {
    private boolean injected = false;

    Hilt_ShowHtmlActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(Context context) {
                Hilt_ShowHtmlActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ShowHtmlActivityInjector) ((c_2) e_2.a(this)).n()).inject((ShowHtmlActivity) e_2.a(this));
    }
}
