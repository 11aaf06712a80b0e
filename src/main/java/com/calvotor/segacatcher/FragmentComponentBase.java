package com.calvotor.segacatcher;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import injector.FragmentLifecycleHook;
import injector.ServiceInjector;

public abstract class FragmentComponentBase implements ServiceInjector,        FragmentLifecycleHook,
    ServiceComponent,
    GeneratedComponent
{}
