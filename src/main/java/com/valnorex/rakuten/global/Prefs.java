package com.valnorex.rakuten.global;

import android.content.Context;

import com.valnorex.rakuten.MyApplication;
import com.valnorex.rakuten.JsonParse.PlayTicketInfo;
import com.valnorex.rakuten.utils.LangUtil;
import com.valnorex.rakuten.utils.SUPPORT_COUNTRY;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * アプリの保存値（ログイン情報・OAuth・音・表示状態など）。
 * 新しいアプリの Prefs（RCATCH、パスワードは暗号化した GCATCH）を引き継ぎ、同じキーのログイン情報はそのまま使う。
 */
public class Prefs extends com.calvotor.segacatcher.global.Prefs {
    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    // 振動パターン 0:なし 1:一回 2:あり
    private static final int VIBE_PATTERN_COUNT = 3;
    // ゲーム画面のチケット情報で個別に表示する件数
    private static final int TICKET_SHOW_COUNT = 3;

    private static Prefs instance;

    private Prefs(Context context) {
        super(context);
    }

    public static Prefs getInstance() {
        if (instance == null) {
            instance = new Prefs(MyApplication.application_context);
        }
        return instance;
    }

    // ---- ユーザー情報 ----

    public boolean getUserPremium() {
        return preferences.getBoolean("PREF_USER_PREMIUM", false);
    }

    public void setUserPremium(Boolean premium) {
        preferences.edit().putBoolean("PREF_USER_PREMIUM", premium != null && premium).apply();
    }

    public void setDigitsPhoneNumber(String phoneNumber) {
        putString("PREF_KEY_DIGITS_PHONE_NUMBER", phoneNumber);
    }

    public LangUtil.SUPPORT_LANG getUserSupportLang() {
        return LangUtil.SUPPORT_LANG.toEnum(getString("ULANG"));
    }

    public void setUserLang(LangUtil.SUPPORT_LANG lang) {
        putString("ULANG", lang.toString());
    }

    public void setUserCountry(SUPPORT_COUNTRY country) {
        preferences.edit().putInt("UCOUNTRY", country.getCode()).apply();
    }

    /**
     * 端末ごとの識別子（初回に作成して保存）
     */
    public String getGUID() {
        String guid = getString("GUID");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            putString("GUID", guid);
        }
        return guid;
    }

    // ---- プレイチケット ----

    public void setUserTicketList(ArrayList<PlayTicketInfo> list) {
        putString("PREF_KEY_USER_TICKET_LIST", new Gson().toJson(list));
    }

    private List<PlayTicketInfo> getUserTicketList() {
        List<PlayTicketInfo> list = new Gson().fromJson(getString("PREF_KEY_USER_TICKET_LIST"),
                new TypeToken<ArrayList<PlayTicketInfo>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    public int getUserTicketCount() {
        int count = 0;
        for (PlayTicketInfo info : getUserTicketList()) {
            count += info.num;
        }
        return count;
    }

    /**
     * 先頭3件（チケット情報に1件ずつ表示する分）
     */
    public List<PlayTicketInfo> getFirst3Ticket() {
        List<PlayTicketInfo> list = getUserTicketList();
        return list.subList(0, Math.min(TICKET_SHOW_COUNT, list.size()));
    }

    /**
     * 先頭3件より後のチケットの枚数
     */
    public int getTicketlater3Count() {
        int count = 0;
        List<PlayTicketInfo> list = getUserTicketList();
        for (int i = TICKET_SHOW_COUNT; i < list.size(); i++) {
            count += list.get(i).num;
        }
        return count;
    }

    // ---- ログイン ----

    public String getPHPSESSID() {
        return getString("PREF_KEY_PHPSESSID");
    }

    public void setPHPSESSID(String cookie) {
        putString("PREF_KEY_PHPSESSID", cookie);
    }

    // ---- SNS ログイン ----

    public SNSLoginType getOAuthLoginType() {
        int id = preferences.getInt("PREF_KEY_OAUTH_LOGIN_TYPE", SNSLoginType.NONE.getId());
        for (SNSLoginType type : SNSLoginType.values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return SNSLoginType.NONE;
    }

    public void setOAuthLogin(SNSLoginType type) {
        preferences.edit().putInt("PREF_KEY_OAUTH_LOGIN_TYPE", type.getId()).apply();
    }

    /**
     * SNS ログインの情報を消す（メールアドレスログインに戻す）
     */
    public void clearOAuthLogin() {
        preferences.edit()
                .putInt("PREF_KEY_OAUTH_LOGIN_TYPE", SNSLoginType.NONE.getId())
                .remove("PREF_KEY_ACCESS_TOKEN")
                .remove("PREF_KEY_OAUTH_PROVIDER_ID")
                .remove("PREF_KEY_OAUTH_PROVIDER_SECRET")
                .apply();
    }

    public String getAccessToken() {
        return getString("PREF_KEY_ACCESS_TOKEN");
    }

    public void setAccessToken(String token) {
        putString("PREF_KEY_ACCESS_TOKEN", token);
    }

    public String getOAuthProviderID() {
        return getString("PREF_KEY_OAUTH_PROVIDER_ID");
    }

    public void setOAuthProviderID(String providerId) {
        putString("PREF_KEY_OAUTH_PROVIDER_ID", providerId);
    }

    public String getOAuthProviderSecret() {
        return getString("PREF_KEY_OAUTH_PROVIDER_SECRET");
    }

    public void setOAuthProviderSecret(String secret) {
        putString("PREF_KEY_OAUTH_PROVIDER_SECRET", secret);
    }

    // ---- 画面・音 ----

    public String getWebViewUrl() {
        return getString("PREF_KEY_WEBVIEW_URL");
    }

    public void setWebViewUrl(String url) {
        putString("PREF_KEY_WEBVIEW_URL", url);
    }

    public boolean getSoundMute() {
        return preferences.getBoolean("PREF_KEY_SOUND_MUTE", false);
    }

    public void setSoundMute(boolean mute) {
        preferences.edit().putBoolean("PREF_KEY_SOUND_MUTE", mute).apply();
    }

    public int getVibePettern() {
        return preferences.getInt("PREF_KEY_VIBE_PATTERN", 0);
    }

    /**
     * 振動パターン（ボタンで +1 されるので 0,1,2 を巡回する）
     */
    public void setVibePettern(int pattern) {
        preferences.edit().putInt("PREF_KEY_VIBE_PATTERN", pattern % VIBE_PATTERN_COUNT).apply();
    }
}
