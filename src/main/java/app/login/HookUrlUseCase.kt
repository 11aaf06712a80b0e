package app.login

import android.net.Uri

/** WebView が開こうとする URL */
data class HookUrlRequest(val url: Uri) {
    val uri: Uri get() = url
}

/**
 * WebView が開こうとする URL をアプリの動作に変える（実装は HookUrlHandler）
 */
interface HookUrlUseCase {
    fun hookUrl(request: HookUrlRequest): Result<HookUrlResult>

    fun execute(request: HookUrlRequest): Result<HookUrlResult> = hookUrl(request)
}
