package app.remoteconfig

/**
 * Firebase Remote Config の値（おすすめのテストパターンなど）
 */
interface RemoteConfigRepository {
    enum class Key(val key: String) {
        RECOMMEND_TEST_PATTERN("recommend_test_pattern"),
    }

    fun getString(key: Key): String?
}

/**
 * アプリ内の既定値を返す Remote Config（取得前・オフライン時の Remote Config と同じ振る舞い）
 */
class DefaultRemoteConfigRepository(
    private val defaults: Map<RemoteConfigRepository.Key, String> = emptyMap(),
) : RemoteConfigRepository {
    override fun getString(key: RemoteConfigRepository.Key): String? = defaults[key] ?: ""
}
