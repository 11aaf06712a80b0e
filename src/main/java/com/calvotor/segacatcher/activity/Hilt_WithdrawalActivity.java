/*
 * Base for WithdrawalActivity that injects fields when a Context is attached, via a listener
 * registered in the constructor. inject obtains the component through
 * GeneratedComponentManagerHolder, casts it to WithdrawalActivityInjector and injects this
 * activity.
 */
package com.calvotor.segacatcher.activity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import com.calvotor.segacatcher.Activity_Base;

public abstract class Hilt_WithdrawalActivity extends Activity_Base {
    private boolean injected = false;

    Hilt_WithdrawalActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_WithdrawalActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag turns every call after the first into a no-op.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((WithdrawalActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((WithdrawalActivity) UnsafeCasts.unsafeCast(this));
    }
}
