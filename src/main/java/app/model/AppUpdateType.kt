/*
 * Models the result of an app update check as a closed set of states, with Mandatory carrying its
 * update URL.
 */
package app.model

sealed interface AppUpdateType {
    object Unsupported : AppUpdateType {
        private const val code = -1
    }

    object Obsolete : AppUpdateType {
        private const val code = -2
    }

    object None : AppUpdateType

    /** 判定前（起動直後の初期値） */
    object Normal : AppUpdateType

    /** ストア審査中（レビューモード） */
    object Review : AppUpdateType

    data class Mandatory(
        val updateUrl: String,
    ) : AppUpdateType {
        private val code = 1
    }

    /**
     * User can decide whether to update
     */
    object Optional : AppUpdateType {
        private const val code = 2
    }

    object Maintenance : AppUpdateType {
        private const val code = 3
    }

    companion object {
        /**
         * Only codes 0 to 3 map to a state; any other code, including -1 and -2, gives
         * Unsupported, so Obsolete, Normal and Review never come from here.
         */
        fun create(code: Int, updateUrl: String) = when (code) {
            0 -> None
            1 -> Mandatory(updateUrl)
            2 -> Optional
            3 -> Maintenance
            else -> Unsupported
        }
    }
}
