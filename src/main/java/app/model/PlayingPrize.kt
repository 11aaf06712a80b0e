package app.model

/**
 * プレイ中の景品の詳細（/{prefix}/prizes/{id}/info）
 */
data class PlayingPrize(
    val name: String = "",
    val description: String = "",
    val content: String = "",
    val imageUrl: String = "",
    val startDate: String = "",
    val gotPrizeCount: Int = 0,
    val subtitle: String = "",
    val manufacturer: String = "",
    val packageSize: String = "",
)
