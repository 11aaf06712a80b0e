package app.velrovan.data

import app.device.DeviceInformation
import app.velrovan.model.GigoRequest
import app.model.LoginData2
import app.network.GigoApi
import app.repository.AuthParams
import app.repository.ReportRepository
import app.security.Cipher
import com.calvotor.segacatcher.global.Prefs

/**
 * Converts [AuthParams] into a [GigoRequest] and sends it through [GigoApi].
 */
class GigoReportRepository(
    private val gigoApi: GigoApi,
    private val prefs: Prefs,
    private val cypher: Cipher,
    private val information: DeviceInformation,
) : ReportRepository {

    override suspend fun submit(authParams: AuthParams): LoginData2 {
        val request = buildGigoRequest(authParams)
        return gigoApi.login(request)
    }

    private fun buildGigoRequest(authParams: AuthParams): GigoRequest =
        when (authParams) {
            is AuthParams.Simple -> GigoRequest(
                platformId = information.platformId,
                auth = authParams.code,
                credential = authParams.loginId,
                adId = prefs.adid,
                os = information.os,
                appVersion = information.versionCode,
            )

            is AuthParams.Encoded -> {
                // An undecryptable payload falls back to an empty pin code
                val pinCode = try {
                    Cipher.toText(cypher.decrypt(authParams.encodedPayload))
                } catch (e: Throwable) { "" }
                GigoRequest(
                    platformId = information.platformId,
                    privilege = authParams.name,
                    pinCode = pinCode,
                    credential = authParams.pinVersion,
                    adId = prefs.adid,
                    os = information.os,
                    appVersion = information.versionCode,
                )
            }

            is AuthParams.Detailed -> GigoRequest(
                platformId = information.platformId,
                auth = authParams.auth,
                privilege = authParams.privilege,
                gigyaJwt = authParams.gigyaJwt,
                credential = authParams.pin,
                adId = prefs.adid,
                os = information.os,
                appVersion = information.versionCode,
            )
        }
}
