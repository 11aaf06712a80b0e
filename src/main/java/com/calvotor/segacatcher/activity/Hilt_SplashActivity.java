package com.calvotor.segacatcher.activity;

import P6.g_2;

import R6.b_2;
import R6.c_2;
import R6.e_2;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_SplashActivity extends AppCompatActivity implements c_2 {
    private g_2 lifecycleManager;
    private volatile P6.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_SplashActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(Context context) {
                Hilt_SplashActivity.this.injectActivity();
            }
        });
    }

    private void setUpLifecycleManager() {
        if (getApplication() instanceof b_2) {
            g_2 manager = getComponentManager().b();
            this.lifecycleManager = manager;
            if (manager.b()) {
                this.lifecycleManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return O6.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final P6.a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected P6.a_2 createComponentManager() {
        return new P6.a_2(this);
    }

    @Override
    public final Object n() {
        return getComponentManager().n();
    }

    protected void injectActivity() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((SplashActivityInjector) n()).inject((SplashActivity) e_2.a(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpLifecycleManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        g_2 manager = this.lifecycleManager;
        if (manager != null) {
            manager.a();
        }
    }
}
