package app.login

/**
 * 保存済みのメールアドレスとパスワードでの再ログイン（実装は AutoLoginHandler）
 */
interface AutoLogin {
    suspend fun execute(): Result<Unit>
}
