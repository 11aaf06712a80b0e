package com.calvotor.segacatcher;

public abstract class LayoutIds {
  public static int layout_7f0d001c = 2131558428;

  public static int layout_7f0d001d = 2131558429;

  public static int layout_7f0d001e = 2131558430;

  public static int layout_7f0d0054 = 2131558484;
}
