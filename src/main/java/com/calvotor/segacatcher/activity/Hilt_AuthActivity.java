/*
 * Base for AuthActivity that injects dependencies through a lazily built ActivityComponentManager.
 * The constructor registers a context listener, so injectActivity runs once a Context is attached.
 * It casts the generated component to AuthActivityInjector and hands it this activity. onCreate
 * then takes the manager's SavedStateHandleHolder and onDestroy clears it, tying the holder's
 * lifetime to the activity. componentManager builds the manager at most once, under componentLock,
 * and every later call returns the same instance.
 */
package com.calvotor.segacatcher.activity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_AuthActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Set only in onCreate, and only when the application is a GeneratedComponentManager;
     * otherwise it stays null, which onDestroy checks before clearing.
     */
    private SavedStateHandleHolder lifecycleManager;
    /**
     * Volatile so that the unlocked first read in componentManager sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The listener must be added here, before the activity receives a Context, or injection would
     * never be triggered.
     */
    Hilt_AuthActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AuthActivity.this.injectActivity();
            }
        });
    }

    private void setUpLifecycleManager() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder manager = componentManager().getSavedStateHandleHolder();
            this.lifecycleManager = manager;
            // Creation extras are handed over only while the holder reports itself invalid; a
            // valid holder keeps what it already has.
            if (manager.isInvalid()) {
                this.lifecycleManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform factory so Hilt can supply view models, with the platform factory as
        // the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the second null test inside the lock stops two threads from each
        // building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void injectActivity() {
        // Returns at once on repeat calls, so a listener firing again or a subclass calling this
        // cannot inject twice.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((AuthActivityInjector) generatedComponent()).inject((AuthActivity) UnsafeCasts.unsafeCast(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpLifecycleManager();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and the holder is cleared afterwards only if onCreate stored
        // one.
        super.onDestroy();
        SavedStateHandleHolder manager = this.lifecycleManager;
        if (manager != null) {
            manager.clear();
        }
    }
}
