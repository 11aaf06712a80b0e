package com.calvotor.segacatcher;

import injector.FragmentLifecycleHook;
import injector.ServiceInjector;

public abstract class FragmentComponentBase implements ServiceInjector,        FragmentLifecycleHook,
    K6.d_2,
    R6.a_2
{}
