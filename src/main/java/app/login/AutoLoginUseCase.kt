package app.login

/**
 * 保存済みの認証情報での自動ログイン（実装は LoginHandler）
 */
interface AutoLoginUseCase {
    suspend fun autoLogin(): Result<Unit>
}
