package app.usecase

import app.model.AppLanguage
import app.model.Country
import app.model.LoginData2
import app.repository.AuthParams
import app.repository.SessionRepository
import app.repository.UserPreferencesRepository

/**
 * セッションデータ登録、及びトークン登録をしている
 * */
class SessionSyncUseCase(
    private val preferencesRepository: UserPreferencesRepository,
    private val sessionRepository: SessionRepository,
) : SessionEventHandler {
    override suspend fun handleEvent(authParams: AuthParams, loginData: LoginData2): Int? {
        sessionRepository.saveLoginBonus(loginData.loginBonus)
        sessionRepository.setShouldShowPopupNews(loginData.shouldShowPopupNews)
        sessionRepository.setShouldShowTermsPage(loginData.shouldShowTermsPage)
        sessionRepository.setShouldShowIdMigrationDialog(loginData.shouldShowIdMigrationDialog)
        sessionRepository.saveAgreementList(loginData.agreementList)

        when (authParams) {
            is AuthParams.Simple -> preferencesRepository.saveAccessToken(authParams.token)
            is AuthParams.Encoded -> preferencesRepository.saveEncodedToken(authParams.encodedToken)
            is AuthParams.Detailed -> {
                preferencesRepository.saveAccessToken(authParams.accessToken)
                preferencesRepository.saveRefreshToken(authParams.refreshToken)
            }
        }

        preferencesRepository.setLoggedIn(true)

        // userInfo が空の場合は userId なしで null を返す
        val userInfo = loginData.userInfo.firstOrNull() ?: return null
        preferencesRepository.apply {
            saveKey(userInfo.key)
            saveEmail(userInfo.email)
            saveUserId(userInfo.userId)
            saveUserName(userInfo.userName)
            saveLanguage(AppLanguage.fromCode(userInfo.locale))
            saveCountry(Country.fromCode(userInfo.country))
        }
        return userInfo.userId
    }
}
