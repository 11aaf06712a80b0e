package app.model

/**
 * ホーム上部のバナー
 */
data class Banner(
    val bannerCategory: String,
    val bannerTitle: String,
    val bannerUrl: String,
    val imgUrl: String,
    val productIndex: Int?,
    val serviceCode: String?,
)
