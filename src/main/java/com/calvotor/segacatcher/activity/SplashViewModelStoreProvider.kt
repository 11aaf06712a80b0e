/*
 * Supplies the activity's view-model store when invoked, so the store is read lazily.
 */
package com.calvotor.segacatcher.activity

import androidx.activity.ComponentActivity

class SplashViewModelStoreProvider(private val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
