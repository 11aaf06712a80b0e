package com.calvotor.segacatcher;

import com.calvotor.segacatcher.activity.AuthActivityInjector;
import com.calvotor.segacatcher.activity.GameActivityInjector;
import com.calvotor.segacatcher.activity.NoticeWebpageActivityInjector;
import com.calvotor.segacatcher.activity.OfferWallWebPageActivityInjector;
import com.calvotor.segacatcher.activity.PaymentWebViewActivityInjector;
import com.calvotor.segacatcher.activity.PopUpIdLoginInjector;
import com.calvotor.segacatcher.activity.PurchaseActivityInjector;
import com.calvotor.segacatcher.activity.ShowHtmlActivityInjector;
import com.calvotor.segacatcher.activity.ShowOnlyWebActivityInjector;
import com.calvotor.segacatcher.activity.SplashActivityInjector;
import com.calvotor.segacatcher.activity.WithdrawalActivityInjector;

public abstract class AppComponentBase implements ActivityInjector,
    MainActivityInjector,
    AuthActivityInjector,
    GameActivityInjector,
    NoticeWebpageActivityInjector,
    OfferWallWebPageActivityInjector,
    PaymentWebViewActivityInjector,
    PopUpIdLoginInjector,
    PurchaseActivityInjector,
    ShowHtmlActivityInjector,
    ShowOnlyWebActivityInjector,
    SplashActivityInjector,
    WithdrawalActivityInjector,
    K6.a_2,
    O6.a_2.a_3,
    O6.e_2,
    P6.f_2.a_2,
    R6.a_2
{}
