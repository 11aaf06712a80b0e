package app.util

import android.os.Bundle
import java.io.Serializable
import kotlin.reflect.KProperty

inline fun Bundle.putSerializable(prop: KProperty<*>, value: Serializable) {
	putSerializable(prop.name, value)
}
