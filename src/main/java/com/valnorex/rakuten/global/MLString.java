/*
 * Static entry points to MultiLangDictionary for looking up localized text and resource ids by
 * key, and for switching language.
 */
package com.valnorex.rakuten.global;

import android.content.Context;

import com.valnorex.rakuten.utils.LangUtil;

public class MLString {
    public static String localized(String key) {
        return MultiLangDictionary.getInstance().getString(key);
    }
    
    public static int localizedResId(String key) {
    	return MultiLangDictionary.getInstance().getResourceId(key);
    	
    }
    
	/**
	 * The new language is saved to Prefs only when the dictionary switch succeeds.
	 */
	public static boolean chageLang(Context context, LangUtil.SUPPORT_LANG lang){
		if (MultiLangDictionary.changeLangDictionary(context, lang)){
			Prefs.getInstance().setUserLang(lang);
			return true;
		}
		return false;
	}
}
