package app.error

/**
 * API がエラーの結果コードを返した
 *
 * @property result 結果コード
 */
class ApiErrorException(val result: String, message: String) : Exception(message) {

    val errorType: ErrorType = ErrorType.of(result)

    enum class ErrorType {
        /** 利用停止中のアカウント */
        BAN,

        /** 存在しないユーザー */
        USER_UNKNOWN,
        OTHER,
        ;

        companion object {
            fun of(result: String): ErrorType = when (result) {
                "403" -> BAN
                "404" -> USER_UNKNOWN
                else -> OTHER
            }
        }
    }
}

/** 結果コード 301：この操作は許可されていない */
class ForbiddenException(message: String) : Exception(message)

/** 結果コード 801：ログインし直す必要がある */
class LoginRequiredException(message: String) : Exception(message)

/** 通信がタイムアウトした */
class TimeoutError(cause: Throwable? = null) : Exception(cause)
