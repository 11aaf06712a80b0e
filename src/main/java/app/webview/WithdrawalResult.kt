/*
 * Maps withdrawal outcome keys to values, and fromKey returns null for a null or unknown key.
 */
package app.webview

enum class WithdrawalResult(val key: String) {
    QUIT("withdrawal_quit"),
    DONE("withdrawal_done"),
    ERROR("withdrawal_error");

    companion object {
        fun fromKey(key: String?): WithdrawalResult? = entries.find { it.key == key }
    }
}
