package com.calvotor.segacatcher;

public abstract class ColorResIds {
  public static int color_7f060026 = 2131099686;

  public static int color_7f06009a = 2131099802;

  public static int color_7f06009b = 2131099803;

  public static int color_7f06036b = 2131100523;
}
