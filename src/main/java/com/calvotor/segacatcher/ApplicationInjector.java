package com.calvotor.segacatcher;

public interface ApplicationInjector {
  public void injectApplication(MyApplication myApplication);
}
