package app.velrovan.data

import android.content.Context
import app.api.BrazeRepository
import app.api.GigoApi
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
     * - If a GENDA ID is provided, calls changeUser(gendaId) first
     * - The user ID is set as custom attribute "goc_id" and added as an alias labelled "goc_id"
     */
    override fun changeUser(userId: Int, gendaId: String?) {
        val braze = Braze.getInstance(context)
        val userIdStr = userId.toString()

        // When the GENDA ID is null or empty, changeUser is skipped, so the attribute and alias
        // below go to whichever user Braze already has as current.
        if (!gendaId.isNullOrEmpty()) {
            braze.changeUser(gendaId)
        }

        // If Braze has no current user, neither the attribute nor the alias is set, and the method
        // returns without signalling it.
        val brazeUser = braze.currentUser ?: return
        brazeUser.setCustomAttribute("goc_id", userIdStr)
        brazeUser.addAlias(userIdStr, "goc_id")
    }

    override fun registerPushToken(token: String) {
        Braze.getInstance(context).registeredPushToken = token
    }

    /**
     * Any exception from the API call is returned as a failed Result instead of being thrown.
     */
    override suspend fun logPrizeRequest(prizeId: Int): Result<Unit> {
        return try {
            gigoApi.sendBrazePrizeGet(prizeId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun logPrizePlay(prizeId: Int, spend: Int): Result<Unit> {
        return try {
            gigoApi.sendBrazePlay(prizeId, spend)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object
}
