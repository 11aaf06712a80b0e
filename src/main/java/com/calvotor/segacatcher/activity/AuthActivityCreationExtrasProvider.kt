/*
 * Builds a lambda that supplies view-model creation extras, evaluated each time the lambda is
 * invoked.
 */
package com.calvotor.segacatcher.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A null producer falls back to the activity's default extras.
 */
@Suppress("FunctionName")
fun AuthActivityCreationExtrasProvider(
    extrasProducer: (() -> CreationExtras)?,
    activity: ComponentActivity,
) : () -> CreationExtras = {
    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
