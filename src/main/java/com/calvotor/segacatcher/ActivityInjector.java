package com.calvotor.segacatcher;

public interface ActivityInjector {
  public void inject(Activity_Base activity_Base);
}
