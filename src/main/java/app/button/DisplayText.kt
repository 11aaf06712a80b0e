/*
 * Holds a label as an optional string resource id, with plain text as the fallback.
 */
package app.button

import java.io.Serializable

/**
 资源字符组件
 [textRes] 字符资源
 [text] 如果[textRes]为空则使用该字符串数据
 */
data class DisplayText(val textRes: Int? = null, val text: String = "") : Serializable {
    fun isEmpty() = textRes == null && text.isEmpty()
    fun hasContent() = !isEmpty()
}
