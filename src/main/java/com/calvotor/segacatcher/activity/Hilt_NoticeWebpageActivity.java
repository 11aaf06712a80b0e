/*
 * Base for NoticeWebpageActivity that injects its fields once a Context is attached, through a
 * listener set up in the constructor. inject reads the generated component from this instance,
 * viewed as a GeneratedComponentManagerHolder, and passes the activity to
 * NoticeWebpageActivityInjector.
 */
package com.calvotor.segacatcher.activity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import com.calvotor.segacatcher.Activity_Base;

public abstract class Hilt_NoticeWebpageActivity extends Activity_Base {
    private boolean injected = false;

    Hilt_NoticeWebpageActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_NoticeWebpageActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The first call sets the flag; each later call returns without injecting.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((NoticeWebpageActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((NoticeWebpageActivity) UnsafeCasts.unsafeCast(this));
    }
}
