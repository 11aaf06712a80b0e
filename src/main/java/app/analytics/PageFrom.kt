package app.analytics

/**
 * 景品をタップした画面（ゲーム画面への遷移元、分析用）
 */
sealed interface PageFrom {
    data object Default : PageFrom

    data class Category(val masterName: String) : PageFrom

    data class SubCategory(val id: String) : PageFrom

    data class Ranking(val masterName: String) : PageFrom

    enum class Source : PageFrom { HOME, SEARCH }

    companion object {
        val HOME = Source.HOME
    }
}
