package app.util

import android.app.Activity
import kotlin.properties.ReadOnlyProperty

/** Intent の文字列 extra（キーはプロパティ名）。無いときは [default] */
fun stringExtraOrDefault(default: String): ReadOnlyProperty<Activity, String> =
    ReadOnlyProperty { activity, property -> activity.intent.getStringExtra(property.name) ?: default }
