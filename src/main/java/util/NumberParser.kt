package util

/**
 * ソケットで受け取った人数などの文字列を数値にする。
 */
object NumberParser {
    fun toIntOrNull(value: String): Int? = value.toIntOrNull()
}
