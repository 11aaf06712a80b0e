/*
 * Logs in automatically with the credentials stored in prefs, choosing the fullest set available,
 * and tracks a retention event on success. On failure, any error other than a timeout or an API
 * error switches the auto-login flag off. The URL hook reads that flag before it skips the login
 * page.
 */
package app.login

import app.error.ApiErrorException
import app.error.TimeoutError
import app.api.AuthParams
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.analytics.adjust.GOCAdjustEvent
import com.calvotor.segacatcher.global.Prefs

class LoginHandler(
    private val loginUseCase: LoginUseCase,
    private val prefs: Prefs,
    private val adjustUtils: AdjustUtils,
) : AutoLoginUseCase {

    /**
     * Timeouts and API errors leave the flag unchanged, and every other error clears it.
     */
    private fun handleLoginError(e: Throwable) {
        when (e) {
            is TimeoutError,
            is ApiErrorException,
                -> {}

            else -> prefs.autoLoginFlag = false
        }
    }

    override suspend fun autoLogin(): Result<Unit> {
        // A non-empty gendaKey takes priority. Otherwise mail and password must both be set, so a
        // stored mail with an empty password falls back to the simple user key.
        val params = when {
            prefs.gendaKey.isNotEmpty() -> AuthParams.Detailed(
                user_id = prefs.mailAddress,
                user_key = prefs.simpleLoginUserKey,
                genda_key = prefs.gendaKey,
            )
            prefs.mailAddress.isNotEmpty() && prefs.password.isNotEmpty() -> AuthParams.Encoded(
                user_id = prefs.mailAddress,
                password = prefs.password,
            )
            else -> AuthParams.Simple(prefs.simpleLoginUserKey)
        }

        return loginUseCase.login(params)
            .onSuccess {
                adjustUtils.trackEvent(GOCAdjustEvent.USER_RETENTION)
            }
            .onFailure(::handleLoginError)
    }
}
