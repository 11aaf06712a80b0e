/*
 * Builds auth params from a login URI's query parameters for the given auth type. It returns null
 * when any required parameter is missing or blank. Locale is optional and is passed on as null
 * when absent.
 */
package app.login

import android.net.Uri
import app.api.AuthParams

class LoginUriParserImpl : LoginUriParser {

    override fun parseLogin(uri: Uri, loginType: AuthType): AuthParams? = with(uri) {
        val locale = getQueryParam(uri, "locale")
        when (loginType) {
            AuthType.Simple -> getQueryParam(this, "user_key")?.let {
                AuthParams.Simple(
                    userKey = it,
                    locale = locale
                )
            }
            AuthType.GOC -> getRequiredParams(
                this,
                "user_id",
                "password",
            )?.let { (userId, password) ->
                AuthParams.Encoded(
                    user_id = userId,
                    password = password,
                    locale = locale
                )
            }
            AuthType.GendaID -> getRequiredParams(
                this,
                "user_id",
                "genda_key",
                "user_key",
            )?.let { (userId, gendaKey, userKey) ->
                AuthParams.Detailed(
                    user_id = userId,
                    user_key = userKey,
                    genda_key = gendaKey,
                    locale = locale
                )
            }
        }
    }

    private fun getQueryParam(uri: Uri, name: String): String? {
        // Only the first value of a repeated parameter is used, and a blank value counts as
        // absent.
        return uri.getQueryParameters(name).firstOrNull()?.takeIf { it.isNotBlank() }
    }

    private fun getRequiredParams(
        uri: Uri,
        vararg names: String
    ): List<String>? {
        // Values come back in the order of names, and parseLogin's destructuring relies on that
        // order. For GendaID, the genda key is the second value.
        return names.map { name -> getQueryParam(uri, name) }
            .takeIf { it.all { p -> p != null } }
            ?.map { it!! }
    }

    companion object {
    }
}
