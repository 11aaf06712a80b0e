package com.valnorex.rakuten.global;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.valnorex.rakuten.utils.LangUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class MultiLangDictionary{
	private static MultiLangDictionary inst;

    private HashMap<String ,String> dic = new HashMap<>();

	private MultiLangDictionary(){
	}
	
	/**
	 * Stays null until changeLangDictionary has run once.
	 */
	public static MultiLangDictionary getInstance(){
		return inst;
	}
	
	
	/**
	 * Each line holds a key and a value split by a tab. Comment lines starting with "//" and blank
	 * lines are skipped. Lines without exactly two fields, with an empty key or value, or with a
	 * repeated key are logged and skipped, so the first occurrence wins.
	 */
	public static boolean changeLangDictionary(Context context, LangUtil.SUPPORT_LANG changeLang){

		if(inst == null){
			inst = new MultiLangDictionary();
		}
		Resources res = context.getResources();
		InputStream is  = res.openRawResource(changeLang.getLangDictionaryResourceId(context, changeLang));
		String str = "";

		try {
			// The file is built into a local map and swapped in only after it is fully read, so a
			// failed load keeps the previous dictionary.
			HashMap<String ,String> dic = new HashMap<>();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			int cnt = 0;
			while((str = br.readLine()) != null){
				cnt++;

				//コメント行は処理しない
				if(str.trim().indexOf("//") == 0){
					continue;
				}
				if(str.trim().length() == 0){
					Log.d("## 多言語辞書" , "空行 :" +  cnt);
					continue;
				}

				String[] buf = str.split("\t");

				if(buf.length != 2){
					Log.d("## 多言語辞書","不正な行があります :" +  cnt);
					continue;
				}

				String key = buf[0].trim();
				String val = buf[1].trim();

				if(TextUtils.isEmpty(key)){
					Log.d("## 多言語辞書","空のキーがあります :" +  cnt);
					continue;
				}

				if(TextUtils.isEmpty(val)){
					Log.d("## 多言語辞書","空の単語があります :" +  cnt);
					continue;
				}

				if(dic.containsKey(key)){
					Log.d("## 多言語辞書","重複したキーがあります :" +  cnt);
					continue;
				}

				// For "@" keys the value is "type/name", for example "drawable/icon". What gets
				// stored is the resource id as a string, or "0" if no such resource exists. A
				// value without "/" throws, and the whole load fails.
				if(key.indexOf( "@") == 0){
					String[] org = val.split("/");
					dic.put(key, String.valueOf(res.getIdentifier(org[1], org[0], context.getPackageName())));
				}else {
					// A literal backslash-n in the file becomes a real line break.
					dic.put(key, val.replace("\\n","\n"));
				}
			}

			br.close();

			inst.dic = dic;


		} catch (Exception e) {
			Log.d("## 多言語辞書" , changeLang.toString() + "の辞書の取り込みに失敗");
			Log.d("## 多言語辞書", "エラー行:" + str);
			e.printStackTrace();
			return false;
		}

		return true;
	}


	public String getString(String key){
		return dic.get(key);
	}

	/**
	 * Returns 0 for a missing key. A key that does not hold a number throws NumberFormatException.
	 */
	public int getResourceId(String key){
		if(!dic.containsKey(key)){
			Log.d("## MLang", "key=" + key + " が存在しない");
			return 0;
		}
		return Integer.parseInt( dic.get(key));
	}
	
}
