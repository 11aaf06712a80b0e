/*
 * Puts values into a Bundle keyed by a property's name, so writer and reader share one key.
 */
package app.util

import android.os.Bundle
import java.io.Serializable
import kotlin.reflect.KProperty

inline fun Bundle.putSerializable(prop: KProperty<*>, value: Serializable) {
	putSerializable(prop.name, value)
}

inline fun Bundle.putInt(prop: KProperty<*>, value: Int) {
	putInt(prop.name, value)
}

inline fun Bundle.putBoolean(prop: KProperty<*>, value: Boolean) {
	putBoolean(prop.name, value)
}
