package com.calvotor.segacatcher;

import P6.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

abstract class Hilt_Activity_Base extends AppCompatActivity implements
        R6.c_2 {

  private final Object lock = new Object();

  private volatile P6.a_2 componentManager;
  private g_2 lifecycle;
  private boolean injected = false;

  Hilt_Activity_Base() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
  private void injectIfNeeded() {

    if(getApplication() instanceof R6.b_2){
     lifecycle = getComponentManager().b();
     if (lifecycle.b()){
      lifecycle.c(getDefaultViewModelCreationExtras());
     }
    }
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return O6.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final P6.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  
  protected P6.a_2 createComponentManager() {
    return new P6.a_2(this);
  }

  
  @Override
  public final Object n() {
    return getComponentManager().n();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ActivityInjector) n()).injectActivity((Activity_Base) R6.e_2.a(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  
  @Override
  protected void onDestroy() {
    super.onDestroy();

    if(lifecycle != null) {
      lifecycle.a();
    }
  }
}
