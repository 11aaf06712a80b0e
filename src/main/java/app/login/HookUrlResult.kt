package app.login

/**
 * Webフックから復帰する状態
 */
data class HookUrlResult(
    val abortOpeningUrl: Boolean,
    val action: WebAction?,
)
