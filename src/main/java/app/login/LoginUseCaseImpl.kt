/*
 * Runs a login on the dispatcher, which defaults to IO. It submits the auth params, passes the
 * params and the response to the session event handler, then tags Crashlytics, analytics and Braze
 * with the user. Any exception is captured in the returned Result, so callers check the Result
 * instead of catching.
 */
package app.login

import app.error.ApiErrorException
import app.error.ForbiddenException
import app.error.LoginRequiredException
import app.api.AnalyticsRepository
import app.api.AuthParams
import app.api.BrazeRepository
import app.api.CrashlyticsRepository
import app.api.ReportRepository
import app.usecase.SessionEventHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginUseCaseImpl(
    private val loginRepository: ReportRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val persistLoginDataUseCase: SessionEventHandler,
    private val crashlyticsRepository: CrashlyticsRepository,
    private val brazeRepository: BrazeRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LoginUseCase {

    override suspend fun login(params: AuthParams): Result<Unit> {
        return withContext(dispatcher) {
            runCatching<Unit> {
                val loginData = loginRepository.submit(params)
                val userId = persistLoginDataUseCase.handleEvent(params, loginData)

                // User ids are set only when the session handler returns one, and a null id leaves
                // them untouched.
                if (userId != null) {
                    crashlyticsRepository.setUserId(userId.toString())
                    analyticsRepository.setUserId(userId.toString())
                }
                crashlyticsRepository.setCustomBoolean("isLogin", true)

                // Braze follows the first user info entry, and an empty list skips the Braze
                // update.
                loginData.userInfo.firstOrNull()?.let {
                    brazeRepository.changeUser(
                        userId = it.userId,
                        gendaId = it.gendaId
                    )
                }
            }.onFailure { error ->
                if (error is ApiErrorException && error.errorType == ApiErrorException.ErrorType.OTHER) {
                    // Only API errors of type OTHER are recorded here, and other API error types
                    // go unreported.
                    crashlyticsRepository.recordException(Exception("HttpResponseException.Status.OTHER: ${error.message}"))
                }

                // Forbidden and login-required failures are also recorded, and they still reach
                // the caller through the Result.
                if (error is ForbiddenException || error is LoginRequiredException) {
                    crashlyticsRepository.recordException(Exception("Unhandled login error: ${error.message}"))
                }
            }
        }
    }
}
