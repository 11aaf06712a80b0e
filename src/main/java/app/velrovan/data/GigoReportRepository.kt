/*
 * Builds a login request from one of three AuthParams shapes, device details and the stored ad id.
 * It sends the request through GigoApi.login and returns the server's LoginData. buildGigoRequest
 * chooses which credential fields to fill, and request fills in the rest.
 */
package app.velrovan.data

import app.device.DeviceInformation
import app.prizes.GigoRequest
import app.model.LoginData
import app.api.GigoApi
import app.api.AuthParams
import app.api.ReportRepository
import com.calvotor.segacatcher.global.Prefs

/**
 * Converts [AuthParams] into a [GigoRequest] and sends it through [GigoApi].
 */
class GigoReportRepository(
    private val gigoApi: GigoApi,
    private val prefs: Prefs,
    private val information: DeviceInformation,
) : ReportRepository {

    override suspend fun submit(authParams: AuthParams): LoginData {
        val request = buildGigoRequest(authParams)
        return gigoApi.login(request)
    }

    /**
     * Simple sends only the user key. Encoded sends the user id and password. Detailed sends the
     * user id, user key and genda key. Fields that are not passed keep the empty-string defaults
     * of request.
     */
    private fun buildGigoRequest(authParams: AuthParams): GigoRequest =
        when (authParams) {
            is AuthParams.Simple -> request(userKey = authParams.userKey)

            is AuthParams.Encoded -> request(userId = authParams.user_id, password = authParams.password)

            is AuthParams.Detailed -> request(
                userId = authParams.user_id,
                userKey = authParams.user_key,
                gendaKey = authParams.genda_key,
            )
        }

    /**
     * The device fields and adId are read fresh each time a request is built, and ipAddress is
     * always sent empty.
     */
    private fun request(userId: String = "", password: String = "", userKey: String = "", gendaKey: String = "") =
        GigoRequest(
            deviceId = information.deviceId,
            model = information.model,
            appVersion = information.appVersion,
            manufacturer = information.manufacturer,
            locale = information.locale,
            packageName = information.packageName,
            timezone = information.timezone,
            ipAddress = "",
            osType = information.osType,
            userId = userId,
            password = password,
            userKey = userKey,
            gendaKey = gendaKey,
            adId = prefs.adid,
        )
}
