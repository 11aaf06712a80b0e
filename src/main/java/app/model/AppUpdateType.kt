package app.model

sealed interface AppUpdateType {
    object Unsupported : AppUpdateType {
        private const val code = -1
    }

    object Obsolete : AppUpdateType {
        private const val code = -2
    }

    object None : AppUpdateType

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
        fun create(code: Int, updateUrl: String) = when (code) {
            0 -> None
            1 -> Mandatory(updateUrl)
            2 -> Optional
            3 -> Maintenance
            else -> Unsupported
        }
    }
}
