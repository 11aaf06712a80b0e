package app.prizes

/**
 * ログインで送る端末情報と認証情報
 */
data class GigoRequest(
  val deviceId: String,
  val model: String,
  val appVersion: String,
  val manufacturer: String,
  val locale: String,
  val packageName: String,
  val timezone: String,
  val ipAddress: String,
  val osType: String,
  val userId: String = "",
  val password: String = "",
  val userKey: String = "",
  val gendaKey: String = "",
  val adId: String = "",
)
