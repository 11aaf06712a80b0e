package app.velrovan.data

import android.content.Context
import app.network.GigoApi
import app.repository.BrazeRepository
import com.braze.Braze

/**
 * Syncs user identity to Braze SDK and app server.
 *
 * Responsibilities:
 *   - Set Braze user identity (setCustomAttribute + addAlias)
 *   - Register push notification token with Braze
 *   - Send user-related updates to the app server through [GigoApi]
 */
class BrazeUserSync(
    private val context: Context,
    private val gigoApi: GigoApi,
) : BrazeRepository {

    /**
     * Sets Braze user identity.
     *
     * - If token is provided, calls changeUser(token) first
     * - The user ID is set as custom attribute "goc_id" and added as an alias labelled "goc_id"
     */
    override fun setUser(userId: Int, token: String?) {
        val braze = Braze.getInstance(context)
        val userIdStr = userId.toString()

        if (!token.isNullOrEmpty()) {
            braze.changeUser(token)
        }

        val brazeUser = braze.currentUser ?: return
        brazeUser.setCustomAttribute("goc_id", userIdStr)
        brazeUser.addAlias(userIdStr, "goc_id")
    }

    override fun registerPushToken(token: String) {
        Braze.getInstance(context).setRegisteredPushToken(token)
    }

    override suspend fun syncUserId(userId: Int): Result<Unit> {
        return try {
            gigoApi.syncUserId(userId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun syncUserStatus(userId: Int, status: Int): Result<Unit> {
        return try {
            gigoApi.syncUserStatus(userId, status)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object
}
