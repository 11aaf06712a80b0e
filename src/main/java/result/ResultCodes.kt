package result

/**
 * 購入記録APIの結果コード（失敗時は message に数値で入る）
 */
enum class ResultCodes(private val value: Int) {
    SUCCESS(200),
    PENDING(1),
    CANCELED(2),
    ;

    fun code(): Int = value

    companion object {
        fun success() = SUCCESS
        fun pending() = PENDING
        fun canceled() = CANCELED
    }
}
