/*
 * Persists a successful login. Session flags and the agreement list go to sessionRepository, the
 * credentials of the given AuthParams variant are stored, auto-login is enabled, and the first
 * userInfo entry fills the profile preferences. Returns that entry's userId, or null if userInfo
 * is empty, in which case no profile field is written.
 */
package app.usecase

import app.model.AppLanguage
import app.model.Country
import app.api.AuthParams
import app.api.SessionRepository
import app.api.UserPreferencesRepository
import app.model.LoginData

/**
 * セッションデータ登録、及びトークン登録をしている
 * */
class SessionSyncUseCase(
    private val preferencesRepository: UserPreferencesRepository,
    private val sessionRepository: SessionRepository,
) : SessionEventHandler {
    override suspend fun handleEvent(authParams: AuthParams, loginData: LoginData): Int? {
        sessionRepository.saveLoginBonus(loginData.loginBonus)
        sessionRepository.setShouldShowPopupNews(loginData.shouldShowPopupNews)
        sessionRepository.setShouldShowTermsPage(loginData.shouldShowTermsPage)
        sessionRepository.setShouldShowIdMigrationDialog(loginData.shouldShowIdMigrationDialog)
        sessionRepository.saveAgreementList(loginData.agreementList)

        // Detailed stores two values, user_key as the simple-login key and genda_key as the
        // external key. Simple and Encoded each store a single value.
        when (authParams) {
            is AuthParams.Simple -> preferencesRepository.setSimpleLoginUserKey(authParams.userKey)
            is AuthParams.Encoded -> preferencesRepository.setPassword(authParams.password)
            is AuthParams.Detailed -> {
                preferencesRepository.setSimpleLoginUserKey(authParams.user_key)
                preferencesRepository.setExternalKey(authParams.genda_key)
            }
        }

        // Auto-login is set before the userInfo check, so it is enabled even when the method
        // returns null.
        preferencesRepository.setAutoLogin(true)

        // userInfo が空の場合は userId なしで null を返す
        val userInfo = loginData.userInfo.firstOrNull() ?: return null
        preferencesRepository.apply {
            setUserKey(userInfo.key)
            setMailAddress(userInfo.email)
            setUserId(userInfo.userId)
            setUserNick(userInfo.userName)
            setAppLanguage(AppLanguage.fromCode(userInfo.locale))
            setCountry(Country.fromCode(userInfo.country))
        }
        return userInfo.userId
    }
}
