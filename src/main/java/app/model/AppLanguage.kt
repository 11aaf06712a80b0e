/*
 * Maps raw language codes and Java locales onto a fixed set of app languages, falling back to
 * UNKNOWN when nothing matches, and resolves Chinese locales by script first, then by region.
 */
package app.model

import java.util.Locale

/**
 * Language codes.
 */
enum class AppLanguage(val code: String) {
    JA("ja"),
    EN("en"),
    ZH_HANS("zh-cmn-hans"),
    ZH_HANT("zh-cmn-hant"),

    /**
     * catch-all for unknown/unmapped language code
     **/
    UNKNOWN("unknown");

    override fun toString() = code

    companion object {
        /**
         * Decodes a raw code. Returns [UNKNOWN] for any code we don't recognise.
         */
        fun fromCode(code: String): AppLanguage =
            entries.firstOrNull { it.code == code } ?: UNKNOWN

        fun fromLocale(locale: Locale): AppLanguage {
            val lang = locale.language
            return if (lang == "zh") {
                when {
                    // Script is checked before country, so a locale such as zh_TW_#Hans yields
                    // ZH_HANS, not ZH_HANT.
                    locale.toString().contains("hant", ignoreCase = true) -> ZH_HANT
                    locale.toString().contains("hans", ignoreCase = true) -> ZH_HANS
                    locale.country in setOf("TW", "HK", "MO") -> ZH_HANT
                    locale.country in setOf("CN", "SG") -> ZH_HANS
                    else -> UNKNOWN
                }
            } else {
                // Only an exact code match succeeds here, such as "en" or "ja".
                fromCode(lang)
            }
        }
    }
}
