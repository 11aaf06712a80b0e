package com.calvotor.segacatcher;

import android.app.Application;

public abstract class BaseApplication extends Application implements R6.c_2 {

    private final P6.d_2 componentManager = new P6.d_2(new P6.e_2() {
        @Override
        public Object get(){
            return DaggerAppComponent.builder().appContextModule(new Q6.a_2(BaseApplication.this)).build();
        }
    });
    private boolean injected = false;

    public final P6.d_2 getComponentManager() {
        return componentManager;
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((ApplicationInjector) n()).injectApplication((MyApplication) R6.e_2.a(this));
        }
    }

    @Override
    public final Object n() {
        return getComponentManager().n();
    }

    @Override
    public void onCreate() {
        injectOnce();
        super.onCreate();
    }
}
