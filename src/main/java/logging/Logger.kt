package logging

import android.util.Log

/**
 * ログ出力の窓口（android.util.Log へ出す）
 */
object Logger {
    val instance: Logger
        get() = this

    /** Java の呼び出し元（SocketHelper）が使う `Logger.Companion.e(...)` */
    @JvmField
    val Companion: Logger = this

    fun debug(tag: String?, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    fun log(tag: String?, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    fun info(tag: String?, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    fun warn(tag: String?, message: String?) {
        Log.w(tag, message.orEmpty())
    }

    fun error(tag: String?, message: String?, e: Throwable? = null) {
        Log.e(tag, message.orEmpty(), e)
    }

    fun logDebug(tag: String?, message: String?) = debug(tag, message)

    fun logError(tag: String?, message: String?) = error(tag, message)

    fun e(tag: String?, message: String?, e: Throwable?) = error(tag, message, e)
}
