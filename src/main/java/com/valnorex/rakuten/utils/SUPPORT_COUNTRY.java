package com.valnorex.rakuten.utils;

/**
 * 利用者の国（API の user_country の数値コード）
 */
public enum SUPPORT_COUNTRY {
    JA(392),
    US(840),
    TW(158),
    UNKNOWN(0);

    private final int code;

    SUPPORT_COUNTRY(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 数値コードから（対応外は UNKNOWN）
     */
    public static SUPPORT_COUNTRY codeToEnum(int code) {
        for (SUPPORT_COUNTRY country : values()) {
            if (country.code == code) {
                return country;
            }
        }
        return UNKNOWN;
    }
}
