package app.usecase

import app.api.AuthParams
import app.model.LoginData

/**
 * ログイン結果（セッション情報とユーザー）を保存する。保存したユーザーIDを返す。
 */
interface SessionEventHandler {
    suspend fun handleEvent(authParams: AuthParams, loginData: LoginData): Int?
}
