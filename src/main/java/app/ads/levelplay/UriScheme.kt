/*
 * Maps a URI scheme string to a fixed set of schemes, with OTHER for anything unmatched.
 */
package app.ads.levelplay

enum class UriScheme(val scheme: String) {
    APP("segacatcher"),
    OVERLAY("overlay"),
    INTENT("intent"),
    COMMAND("command"),
    BROWSER("browser"),
    MAILTO("mailto"),
    HTTP("http"),
    HTTPS("https"),
    OTHER("");

    companion object {
        fun fromScheme(value: String?): UriScheme {
            // Exact, case-sensitive match; null gives OTHER.
            return entries.find { it.scheme == value } ?: OTHER
        }

        fun from(value: String?): UriScheme = fromScheme(value)
    }
}
