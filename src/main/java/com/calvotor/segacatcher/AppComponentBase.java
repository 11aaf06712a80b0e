package com.calvotor.segacatcher;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import com.calvotor.segacatcher.activity.AuthActivityInjector;
import com.calvotor.segacatcher.activity.GameActivityInjector;
import com.calvotor.segacatcher.activity.NoticeWebpageActivityInjector;
import com.calvotor.segacatcher.activity.OfferWallWebPageActivityInjector;
import com.calvotor.segacatcher.activity.PaymentWebViewActivityInjector;
import com.calvotor.segacatcher.activity.PopUpGendaIdLoginInjector;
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
    PopUpGendaIdLoginInjector,
    PurchaseActivityInjector,
    ShowHtmlActivityInjector,
    ShowOnlyWebActivityInjector,
    SplashActivityInjector,
    WithdrawalActivityInjector,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent
{}
