package com.calvotor.segacatcher;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

 public abstract class Hilt_MainActivity extends AppCompatActivity implements
        GeneratedComponentManagerHolder {

  private final Object lock = new Object();

  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder lifecycle;
  private boolean injected = false;

  Hilt_MainActivity() {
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

    if(getApplication() instanceof GeneratedComponentManager){
     lifecycle = componentManager().getSavedStateHandleHolder();
     if (lifecycle.isInvalid()){
      lifecycle.setExtras(getDefaultViewModelCreationExtras());
     }
    }
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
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
      lifecycle.clear();
    }
  }
}
