package com.calvotor.segacatcher.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Being a function type, it can be passed where an extras lambda is expected.
 */
class DefaultExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    // Uses the caller's extras when given, otherwise the activity's defaults
    override fun invoke(): CreationExtras {
        // Activity defaults are read on every call, not cached.
        return this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras

    }
}
