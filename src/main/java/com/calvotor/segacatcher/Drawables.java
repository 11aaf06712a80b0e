package com.calvotor.segacatcher;

public abstract class Drawables {
  public static int drawable_7f0800eb = 2131230955;

  public static int drawable_7f0800ec = 2131230956;

  public static int drawable_7f0800ed = 2131230957;

  public static int drawable_7f0800ee = 2131230958;

  public static int drawable_7f0800ef = 2131230959;

  public static int drawable_7f0800f0 = 2131230960;

  public static int drawable_7f0800f1 = 2131230961;

  public static int drawable_7f0800f2 = 2131230962;

  public static int drawable_7f0800f3 = 2131230963;

  public static int drawable_7f0800f4 = 2131230964;

  public static int drawable_7f0800f5 = 2131230965;

  public static int drawable_7f0800f6 = 2131230966;

  public static int drawable_7f0800f7 = 2131230967;

  public static int drawable_7f0800f8 = 2131230968;

  public static int drawable_7f0800f9 = 2131230969;

  public static int drawable_7f0800fa = 2131230970;

  public static int drawable_7f0800fb = 2131230971;

  public static int drawable_7f0800fc = 2131230972;

  public static int drawable_7f0800fd = 2131230973;

  public static int drawable_7f08014a = 2131231050;

  public static int drawable_7f08014b = 2131231051;

  public static int drawable_7f08014c = 2131231052;

  public static int drawable_7f08014d = 2131231053;

  public static int drawable_7f08014e = 2131231054;

  public static int drawable_7f0801bb = 2131231163;

  public static int drawable_7f08007f = 2131230847;

  public static int drawable_7f0800ba = 2131230906;

  public static int drawable_7f0800c7 = 2131230919;

  public static int drawable_7f0800d3 = 2131230931;

  public static int drawable_7f0800d4 = 2131230932;

  public static int drawable_7f0800d5 = 2131230933;

  public static int drawable_7f0800d6 = 2131230934;

  public static int drawable_7f0800d7 = 2131230935;

  public static int drawable_7f0800d8 = 2131230936;

  public static int drawable_7f0800d9 = 2131230937;

  public static int drawable_7f0800da = 2131230938;

  public static int drawable_7f0800db = 2131230939;

  public static int drawable_7f0800dc = 2131230940;

  public static int drawable_7f0800dd = 2131230941;

  public static int drawable_7f0800de = 2131230942;

  public static int drawable_7f0800e0 = 2131230944;

  public static int drawable_7f0800e1 = 2131230945;

  public static int drawable_7f0800e2 = 2131230946;

  public static int drawable_7f0800e3 = 2131230947;

  public static int drawable_7f0800e4 = 2131230948;

  public static int drawable_7f0800e5 = 2131230949;

  public static int drawable_7f0800e6 = 2131230950;

  public static int drawable_7f0800e7 = 2131230951;

  public static int drawable_7f0800e8 = 2131230952;

  public static int drawable_7f0800e9 = 2131230953;

  public static int drawable_7f0800ea = 2131230954;

  public static int GENDA_POINT_LOGO = R.drawable.genda_point_logo;

  public static int backIcon = R.drawable.back_icon;

  public static int check = R.drawable.check;

  public static int close = R.drawable.close;

  public static int collapseArrow = R.drawable.collapse_arrow;

  public static int expandArrow = R.drawable.expand_arrow;

  public static int flip = R.drawable.flip;

  public static int footerButtonIcon = R.drawable.footer_button_icon;

  public static int headerIcon = R.drawable.header_icon;

  public static int icSearch = R.drawable.ic_search;

  public static int ic_cp_info = R.drawable.ic_cp_info;

  public static int ic_drop_right = R.drawable.ic_drop_right;

  public static int ic_nav_dpad_forward = R.drawable.ic_nav_dpad_forward;

  public static int ic_nav_dpad_left = R.drawable.ic_nav_dpad_left;

  public static int ic_nav_dpad_right = R.drawable.ic_nav_dpad_right;

  public static int ic_reload = R.drawable.ic_reload;

  public static int ic_sp = R.drawable.ic_sp;

  public static int ic_waiting = R.drawable.ic_waiting;

  public static int ic_watcher = R.drawable.ic_watcher;

  public static int notificationIcon = R.drawable.notification_icon;

  public static int othersPlayingIcon = R.drawable.others_playing_icon;

  public static int playTutorialIcon = R.drawable.play_tutorial_icon;

  public static int play_tutorial_common = R.drawable.play_tutorial_common;

  public static int play_tutorial_hashiwatashi = R.drawable.play_tutorial_hashiwatashi;

  public static int play_tutorial_kirakira = R.drawable.play_tutorial_kirakira;

  public static int play_tutorial_takoyaki = R.drawable.play_tutorial_takoyaki;

  public static int practiceBanner = R.drawable.practice_banner;

  public static int spCoin = R.drawable.sp_coin;

  public static int speech_bubble = R.drawable.speech_bubble;

  public static int start_animation_first = R.drawable.start_animation_first;

  public static int start_animation_second = R.drawable.start_animation_second;

  public static int status_icon = R.drawable.status_icon;

  public static int toggleOff = R.drawable.toggle_off;

  public static int toggleOn = R.drawable.toggle_on;
}
