package app.util

import android.app.Activity
import kotlin.properties.ReadOnlyProperty

/**
 * Activity の Intent の extra を、プロパティ名をキーにして読む（書くのは putStringExtra / putBooleanExtra）
 */
fun intentExtra(default: Boolean): ReadOnlyProperty<Activity, Boolean> =
    ReadOnlyProperty { activity, property -> activity.intent.getBooleanExtra(property.name, default) }

fun intentExtra(default: String): ReadOnlyProperty<Activity, String> =
    ReadOnlyProperty { activity, property -> activity.intent.getStringExtra(property.name) ?: default }

fun stringExtra(): ReadOnlyProperty<Activity, String> =
    ReadOnlyProperty { activity, property -> activity.intent.getStringExtra(property.name).orEmpty() }

object IntentExtras {
    fun intentExtra(default: String): ReadOnlyProperty<Activity, String> =
    ReadOnlyProperty { activity, property -> activity.intent.getStringExtra(property.name) ?: default }

fun stringExtra(): ReadOnlyProperty<Activity, String> = app.util.stringExtra()

    fun booleanExtra(default: Boolean): ReadOnlyProperty<Activity, Boolean> = intentExtra(default)
}
