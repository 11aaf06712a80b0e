package com.calvotor.segacatcher;

public abstract class ViewIds {
  public static int id_7f0a0068 = 2131361896;

  public static int id_7f0a0072 = 2131361906;

  public static int id_7f0a0073 = 2131361907;

  public static int id_7f0a007f = 2131361919;

  public static int id_7f0a0080 = 2131361920;

  public static int id_7f0a0082 = 2131361922;

  public static int id_7f0a0083 = 2131361923;

  public static int id_7f0a0084 = 2131361924;

  public static int id_7f0a0158 = 2131362136;

  public static int id_7f0a0163 = 2131362147;

  public static int id_7f0a0166 = 2131362150;

  public static int id_7f0a0167 = 2131362151;

  public static int id_7f0a0168 = 2131362152;

  public static int id_7f0a017a = 2131362170;

  public static int id_7f0a0180 = 2131362176;

  public static int id_7f0a0197 = 2131362199;

  public static int id_7f0a020c = 2131362316;

  public static int id_7f0a020d = 2131362317;

  public static int id_7f0a0212 = 2131362322;

  public static int id_7f0a0264 = 2131362404;

  public static int id_7f0a0265 = 2131362405;

  public static int id_7f0a0266 = 2131362406;

  public static int id_7f0a0267 = 2131362407;

  public static int id_7f0a0268 = 2131362408;

  public static int id_7f0a02af = 2131362479;
}
