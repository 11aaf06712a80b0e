/*
 * Supplies a lambda that reads the activity's default view-model factory on each call, not once up
 * front.
 */
package com.calvotor.segacatcher.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

@Suppress("FunctionName")
fun AuthActivityDefaultFactoryProvider(activity: ComponentActivity): () -> ViewModelProvider.Factory = {
    activity.defaultViewModelProviderFactory
}
