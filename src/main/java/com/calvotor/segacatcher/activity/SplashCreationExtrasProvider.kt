/*
 * Supplies view-model creation extras whenever it is invoked, preferring the optional producer
 * over the activity's defaults.
 */
package com.calvotor.segacatcher.activity

import androidx.activity.ComponentActivity

class SplashCreationExtrasProvider(
    private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val activity: ComponentActivity
) : () -> androidx.lifecycle.viewmodel.CreationExtras {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        // The activity's default extras are used only when no producer was passed in.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
