package com.calvotor.segacatcher;

public abstract class ResourceIds {
  public static int res_7f120005 = 2131886085;
}
