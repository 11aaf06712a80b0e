/*
 * True only when both scheme and host are non-blank.
 */
package app.util

import android.net.Uri

inline fun Uri.hasSchemeAndHost(): Boolean {
    return scheme.isNullOrBlank().not() && host.isNullOrBlank().not()
}
