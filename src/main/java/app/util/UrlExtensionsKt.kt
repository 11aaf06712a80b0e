/*
 * URL string helpers: add the colon missing after http or https, and strip a custom scheme prefix
 * before URL-decoding the rest.
 */
package app.util

import java.net.URLDecoder

fun String.normalizeScheme(): String {
    return when {
        !this.startsWith("https://") && this.startsWith("https//") ->
            this.replace("https", "https:")

        !this.startsWith("http://") && this.startsWith("http//") ->
            this.replace("http", "http:")

        else -> this
    }
}

inline fun String.stripSchemeAndDecode(schemeName: String): String {
    val prefix = "$schemeName://"
    return if (this.indexOf(prefix) != -1) {
        val encoded = this.substring(prefix.length)
        URLDecoder.decode(encoded, "UTF-8")
    } else {
        this
    }
}
