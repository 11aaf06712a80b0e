package app.velrovan.data

import app.api.GigoApi
import app.repository.UserSessionSource
import com.calvotor.segacatcher.global.Prefs

/** Fetches the user session from GigoApi using the stored user key and user id */
class UserSessionDelegate(
    private val gigoApi: GigoApi,
    private val prefs: Prefs,
) : UserSessionSource {

    override suspend fun get(): Any? {
        // The key and id are read from Prefs on each call, not cached here.
        return gigoApi.fetchUserSession(prefs.getUserKey(), prefs.getUserId())
    }
}
