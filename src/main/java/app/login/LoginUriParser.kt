package app.login

import android.net.Uri
import app.api.AuthParams

/**
 * ログインの URL からログインの認証情報を読む（実装は LoginUriParserImpl）
 */
interface LoginUriParser {
    fun parseLogin(uri: Uri, loginType: AuthType): AuthParams?

    fun parse(uri: Uri, loginType: AuthType): AuthParams? = parseLogin(uri, loginType)

    operator fun invoke(uri: Uri, loginType: AuthType): AuthParams? = parseLogin(uri, loginType)
}
