package com.calvotor.segacatcher.activity;

import R6.c_2;
import R6.e_2;

import android.content.Context;

import com.calvotor.segacatcher.Activity_Base;

public abstract class Hilt_PurchaseActivity extends Activity_Base {
    private boolean injected = false;

    Hilt_PurchaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(Context context) {
                Hilt_PurchaseActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((PurchaseActivityInjector) ((c_2) e_2.a(this)).n()).inject((PurchaseActivity) e_2.a(this));
    }
}
