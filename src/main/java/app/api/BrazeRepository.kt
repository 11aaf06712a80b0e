package app.api

/**
 * Braze（プッシュ・CRM）へのユーザーとプレイの連携（実装は app.velrovan.data.BrazeUserSync）
 */
interface BrazeRepository {
    fun changeUser(userId: Int, gendaId: String?)

    fun registerPushToken(token: String)

    suspend fun logPrizePlay(prizeId: Int, spend: Int): Result<Unit>

    suspend fun logPrizeRequest(prizeId: Int): Result<Unit>
}
