/*
 * Supplies the activity's default view-model factory, reading it afresh on each invocation rather
 * than capturing it at construction.
 */
package com.calvotor.segacatcher.activity

import androidx.activity.ComponentActivity

class SplashDefaultFactoryProvider(private val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
