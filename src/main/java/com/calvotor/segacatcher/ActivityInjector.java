package com.calvotor.segacatcher;

public interface ActivityInjector {
  public void injectActivity(Activity_Base activity_Base);
}
