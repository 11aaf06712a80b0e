package com.valnorex.rakuten.utils;

import android.content.Context;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.global.Prefs;

import java.util.Locale;

public class LangUtil {

    /**
     * 対応言語。toString() は Web ページのパスと API の lang に使う言語コード。
     */
    public enum SUPPORT_LANG {
        ja("ja"),
        en("en"),
        zhHans("zh-cmn-hans"),
        zhHant("zh-cmn-hant"),
        unknown("unknown");

        private final String code;

        SUPPORT_LANG(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }

        /**
         * 言語コードから（対応外は unknown）
         */
        public static SUPPORT_LANG toEnum(String code) {
            for (SUPPORT_LANG lang : values()) {
                if (lang.code.equalsIgnoreCase(code)) {
                    return lang;
                }
            }
            return unknown;
        }

        /**
         * 多言語辞書（res/raw）のリソースID。対応外の言語は日本語の辞書。
         */
        public int getLangDictionaryResourceId(Context context, SUPPORT_LANG lang) {
            switch (lang) {
                case en:
                    return R.raw.lang_dictionary_en;
                case zhHans:
                    return R.raw.lang_dictionary_zh_hans;
                case zhHant:
                    return R.raw.lang_dictionary_zh_hant;
                default:
                    return R.raw.lang_dictionary_ja;
            }
        }
    }

    /**
     * 利用者の言語: 設定した言語、なければ端末の言語（対応外の言語は日本語）
     */
    public static SUPPORT_LANG getUserSettingLang() {
        SUPPORT_LANG lang = Prefs.getInstance().getUserSupportLang();
        if (lang == SUPPORT_LANG.unknown) {
            lang = fromLocale(Locale.getDefault());
        }
        return lang == SUPPORT_LANG.unknown ? SUPPORT_LANG.ja : lang;
    }

    // 中国語は中国（簡体字）とそれ以外（繁体字）に分ける（SocketHelper.requestAuth と同じ分け方）
    private static SUPPORT_LANG fromLocale(Locale locale) {
        if (locale.getLanguage().equals("zh")) {
            return locale.getCountry().equals("CN") ? SUPPORT_LANG.zhHans : SUPPORT_LANG.zhHant;
        }
        return SUPPORT_LANG.toEnum(locale.getLanguage());
    }
}
