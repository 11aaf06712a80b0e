/*
 * Base for PopUpGendaIdLoginActivity that triggers injection from a context listener registered in
 * the constructor. inject reads this instance's generated component, casts it to
 * PopUpGendaIdLoginInjector and injects the activity.
 */
package com.calvotor.segacatcher.activity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import com.calvotor.segacatcher.Activity_Base;

public abstract class Hilt_PopUpGendaIdLoginActivity extends Activity_Base {
    private boolean injected = false;

    Hilt_PopUpGendaIdLoginActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PopUpGendaIdLoginActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Only the first call injects; the flag turns each later call into a no-op.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((PopUpGendaIdLoginInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PopUpGendaIdLoginActivity) UnsafeCasts.unsafeCast(this));
    }
}
