package com.calvotor.segacatcher;

public abstract class IntArrayRes {
  public static int[] ids = {2130969895};

  public static int counter;
}
