package com.calvotor.segacatcher;

public abstract class UserTicketSp {
  public static int res_7f110001 = 2131820545;

  public static int res_7f110002 = 2131820546;
}
