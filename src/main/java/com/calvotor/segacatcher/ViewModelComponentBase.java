package com.calvotor.segacatcher;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import app.fragment.viewmodel.DetailFragmentInjector;
import app.fragment.viewmodel.HomeFragmentInjector;
import app.fragment.viewmodel.ProfileFragmentInjector;
import app.fragment.viewmodel.SettingsFragmentInjector;

public abstract class ViewModelComponentBase implements DetailFragmentInjector,
    HomeFragmentInjector,
    app.fragment.viewmodel.ActivityInjector,
    ProfileFragmentInjector,
    SettingsFragmentInjector,
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent
{}
