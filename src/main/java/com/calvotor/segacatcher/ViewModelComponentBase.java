package com.calvotor.segacatcher;

import app.fragment.viewmodel.DetailFragmentInjector;
import app.fragment.viewmodel.HomeFragmentInjector;
import fragment.MyCatcherFragmentInjector;
import app.fragment.viewmodel.ProfileFragmentInjector;
import app.fragment.viewmodel.SettingsFragmentInjector;

public abstract class ViewModelComponentBase implements DetailFragmentInjector,
    HomeFragmentInjector,
    MyCatcherFragmentInjector,
    ProfileFragmentInjector,
    SettingsFragmentInjector,
    K6.c_2,
    O6.a_2.b_2,
    R6.a_2
{}
