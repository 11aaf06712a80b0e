package app.api

import app.model.UserTicketSp

/**
 * ログイン中ユーザーのチケットとSP（/ggp/user_assets）
 */
interface TicketSpRepository {
    suspend fun getUserTicketAndSp(): UserTicketSp
}
