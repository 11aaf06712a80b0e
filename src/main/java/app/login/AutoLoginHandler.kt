/*
 * Logs in again with the mail address and password held in prefs, sending them as encoded auth
 * params to the login use case, and returns the result to the caller unchanged.
 */
package app.login

import app.error.TimeoutError
import app.api.AuthParams
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.analytics.adjust.GOCAdjustEvent
import com.calvotor.segacatcher.global.Prefs

class AutoLoginHandler(
        private val prefs: Prefs,
        private val adjustUtils: AdjustUtils,
        private val loginUseCase: LoginUseCase,
) : AutoLogin {

    override suspend fun execute(): Result<Unit> {
        val mailAddress = prefs.mailAddress
        val password = prefs.password
        val result = loginUseCase.login(AuthParams.Encoded(user_id = mailAddress, password = password))
        // The retention event is tracked only after a successful login, before any failure
        // handling runs.
        if (result.isSuccess) adjustUtils.trackEvent(GOCAdjustEvent.USER_RETENTION)
        result.exceptionOrNull()?.let { error ->
            // On a timeout the auto-login flag is kept
            if (error is TimeoutError) return result
            // Any other failure resets the auto-login flag
            prefs.autoLoginFlag = false
        }
        return result
    }
}
