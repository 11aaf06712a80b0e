package app.ads.levelplay

/**
 * 広告関連で発生する例外クラス。
 *
 * @param errorCode エラー種別を表す列挙値
 * @param cause 元となった例外(任意)
 */
class AdException(
    errorCode: ErrorCode,
    cause: Throwable? = null,
) : Exception(errorCode.message, cause)

/**
 * 広告エラーの種別
 */
enum class ErrorCode(val message: String) {
    /**
     * Each constant's message becomes the exception's message text.
     */
    NOT_INITIALIZED("LevelPlay is not initialized"),
}
