package com.calvotor.segacatcher;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.app.Application;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get(){
            return DaggerAppComponent.builder().appModule(new ApplicationContextModule(BaseApplication.this)).build();
        }
    });
    private boolean injected = false;

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).injectApplication((MyApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        injectOnce();
        super.onCreate();
    }
}
