package app.model

/**
 * ログインAPIの結果
 */
data class LoginData(
    val result: String,
    val userInfo: List<LoginUser>,
    val agreementList: List<String>,
    val loginBonus: List<String>,
    val shouldShowPopupNews: Boolean,
    val shouldShowTermsPage: Boolean,
    val shouldShowIdMigrationDialog: Boolean,
)

/**
 * ログインしたユーザー
 */
data class LoginUser(
    val userId: Int,
    val key: String,
    val userName: String,
    val point: Int,
    val level: Int,
    val email: String,
    val phone: String,
    val locale: String,
    val country: Int,
    val isPremium: Boolean,
    val gendaId: String,
)
