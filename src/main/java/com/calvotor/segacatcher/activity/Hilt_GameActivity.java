/*
 * Base for GameActivity that injects its fields when the activity first gets a Context, using a
 * listener added in the constructor. inject overrides the Activity_Base method, treats this
 * instance as a GeneratedComponentManagerHolder and casts its component to GameActivityInjector.
 */
package com.calvotor.segacatcher.activity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import com.calvotor.segacatcher.Activity_Base;

public abstract class Hilt_GameActivity extends Activity_Base {
    private boolean injected = false;

    Hilt_GameActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_GameActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag makes repeat calls, from the listener or elsewhere, no-ops.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((GameActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((GameActivity) UnsafeCasts.unsafeCast(this));
    }
}
