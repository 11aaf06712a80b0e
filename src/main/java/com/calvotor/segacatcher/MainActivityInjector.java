package com.calvotor.segacatcher;

public interface MainActivityInjector {
  public void inject(MainActivity mainActivity);
}
