package deeplink

/**
 * アプリ内リンクのスキーム（ホームのバナーなど。app.ads.levelplay.UriScheme.APP と同じ）
 */
enum class DeepLinkScheme(val value: String) {
    APP("segacatcher"),
}
