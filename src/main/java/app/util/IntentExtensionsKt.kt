/*
 * Adds intent extras keyed by a property's name; each returns the intent for chaining.
 */
package app.util

import android.content.Intent
import kotlin.reflect.KProperty

inline fun Intent.putIntExtra(prop: KProperty<*>, value: Int): Intent = putExtra(prop.name, value)

inline fun Intent.putStringExtra(prop: KProperty<*>, value: String?): Intent = putExtra(prop.name, value)

inline fun Intent.putBooleanExtra(prop: KProperty<*>, value: Boolean): Intent = putExtra(prop.name, value)
