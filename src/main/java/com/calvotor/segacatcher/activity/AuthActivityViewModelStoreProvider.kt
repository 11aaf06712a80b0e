/*
 * Supplies a lambda that looks up the activity's view-model store whenever it is invoked.
 */
package com.calvotor.segacatcher.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

@Suppress("FunctionName")
fun AuthActivityViewModelStoreProvider(activity: ComponentActivity): () -> ViewModelStore = {
    activity.viewModelStore
}
