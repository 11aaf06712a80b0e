package app.api

/**
 * ログインで受け取ったセッション情報（ログインボーナス、ポップアップのお知らせ、規約の再同意、
 * GENDA ID 移行ダイアログ、同意一覧）。ログイン時に保存し、ホームが表示の判断に読む。
 */
interface SessionRepository {
    suspend fun saveLoginBonus(loginBonus: List<String>)

    suspend fun saveAgreementList(agreementList: List<String>)

    fun setShouldShowPopupNews(value: Boolean)

    fun setShouldShowTermsPage(value: Boolean)

    fun setShouldShowIdMigrationDialog(value: Boolean)

    /** まだ表示していないログインボーナスのメッセージ */
    suspend fun getPendingMessages(): List<String>

    /** ポップアップのお知らせを出すか */
    fun shouldShowPopupNews(): Boolean

    fun isTermsUpdateRequired(): Boolean

    fun isMigrationRequired(): Boolean

    fun setPopupNewsVisible(value: Boolean)

    fun setTermsPageVisible(value: Boolean)

    fun setMigrationRequired(value: Boolean)

    /** 表示したログインボーナスのメッセージを1件消す（次のメッセージが残る） */
    suspend fun removeShownLoginBonus()
}
