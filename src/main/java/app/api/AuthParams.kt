package app.api

/**
 * ログインに使う認証情報（Web ページからの segacatcher://login* の URL から作る）
 */
sealed interface AuthParams {
    val locale: String?

    /** 簡易ログイン（ユーザーキー） */
    data class Simple(val userKey: String, override val locale: String? = null) : AuthParams

    /** ID（メールアドレス）とパスワード */
    data class Encoded(val user_id: String, val password: String, override val locale: String? = null) : AuthParams

    /** GENDA ID */
    data class Detailed(
        val user_id: String,
        val user_key: String,
        val genda_key: String,
        override val locale: String? = null,
    ) : AuthParams
}
