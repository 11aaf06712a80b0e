package com.calvotor.segacatcher;

public interface MainActivityInjector {
  public void injectMainActivity(MainActivity mainActivity);
}
