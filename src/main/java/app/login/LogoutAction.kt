package app.login

/**
 * ログアウト：保存したログイン情報と Cookie を消す（実装は LogoutHandler）
 */
interface LogoutAction {
    operator fun invoke()
}
