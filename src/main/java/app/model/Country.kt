package app.model

/**
 * Numeric country codes.
 */
enum class Country(val code: Int) {
    JA(392),
    US(840),
    TW(158),

    /**
     * catch-all for unknown/unmapped country code
     **/
    UNKNOWN(0);

    /**
     * Any unlisted code, including 0, decodes to UNKNOWN.
     */
    companion object {
        /**
         * Decodes a raw code. Returns [UNKNOWN] for any code we don't recognise.
         */
        fun fromCode(code: Int): Country = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
