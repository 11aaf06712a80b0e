package app.model

import android.net.Uri

/**
 * プッシュ通知・外部リンク（Braze / Adjust の deep_link）から開くアプリ内の行き先。
 * 形: {スキーム}://home, {スキーム}://category/{カテゴリ}, {スキーム}://category/{カテゴリ}/{サブカテゴリID},
 * {スキーム}://mypage[/{パス}], {スキーム}://news[/{パス}]（パスは WEBVIEW_HOST/{言語} の後ろに付く）
 */
sealed interface DeepLink {
    data object Home : DeepLink

    data class Category(val path: String) : DeepLink

    data class SubCategory(val category: String, val subCategoryId: String) : DeepLink

    data class MyPage(val path: String?) : DeepLink

    data class News(val path: String?) : DeepLink

    companion object factory {
        fun parse(uri: Uri): DeepLink? {
            val segments = uri.pathSegments.orEmpty()
            val subPath = uri.path.orEmpty().trimEnd('/')
            return when (uri.host) {
                "home" -> Home
                "category" -> when (segments.size) {
                    1 -> Category(segments[0])
                    2 -> SubCategory(segments[0], segments[1])
                    else -> null
                }
                "mypage" -> MyPage(subPath.takeIf { it.isNotEmpty() }?.let { "/mypage$it" })
                "news" -> News(subPath.takeIf { it.isNotEmpty() }?.let { "/news$it" })
                else -> null
            }
        }
    }
}
