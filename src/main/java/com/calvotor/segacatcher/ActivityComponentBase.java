package com.calvotor.segacatcher;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponentBase implements ViewModelComponent,        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent
      {}
