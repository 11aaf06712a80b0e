package com.calvotor.segacatcher.global;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.calvotor.segacatcher.domain.model.CookieInfo;
import com.calvotor.segacatcher.domain.model.Prize;
import com.calvotor.segacatcher.domain.model.RecentPlayedPrizeIds;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.model.AppLanguage;

/**
 * アプリ全体の保存値（ログイン情報・クッキー・プレイ履歴など）。
 * app.velrovan.data.UserPreferences と同じファイル（RCATCH、パスワードは暗号化した GCATCH）と
 * 同じキーを使うので、どちらから書いた値も同じように読める。
 */
public class Prefs {

    private static final String PREFS_NAME = "RCATCH";
    private static final String SECURE_PREFS_NAME = "GCATCH";
    // レビュー依頼を再び出せるようになるまでの日数
    private static final long REVIEW_INTERVAL_DAYS = 30;

    private static Prefs instance;

    private final Context context;
    protected final SharedPreferences preferences;
    private SharedPreferences securePreferences;

    protected Prefs(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
    }

    public static Prefs getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Prefs.init(context) has not been called");
        }
        return instance;
    }

    private SharedPreferences secure() {
        if (securePreferences == null) {
            try {
                securePreferences = openSecure();
            } catch (GeneralSecurityException | IOException e) {
                // 開けないファイルは捨てて作り直す
                context.deleteSharedPreferences(SECURE_PREFS_NAME);
                try {
                    securePreferences = openSecure();
                } catch (GeneralSecurityException | IOException e2) {
                    throw new IllegalStateException(e2);
                }
            }
        }
        return securePreferences;
    }

    private SharedPreferences openSecure() throws GeneralSecurityException, IOException {
        return EncryptedSharedPreferences.create(
                SECURE_PREFS_NAME,
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }

    protected String getString(String key) {
        return preferences.getString(key, "");
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // ---- ログイン情報 ----

    public int getUserId() {
        return preferences.getInt("PREF_USER_ID", 0);
    }

    public void setUserId(int userId) {
        preferences.edit().putInt("PREF_USER_ID", userId).apply();
    }

    public String getUserKey() {
        return getString("PREF_USER_KEY");
    }

    public void setUserKey(String userKey) {
        putString("PREF_USER_KEY", userKey);
    }

    public String getSimpleLoginUserKey() {
        return getString("PREF_SIMPLE_LOGIN_USER_KEY");
    }

    public void setSimpleLoginUserKey(String value) {
        putString("PREF_SIMPLE_LOGIN_USER_KEY", value);
    }

    public String getUserNick() {
        return getString("PREF_USER_NICK");
    }

    public void setUserNick(String value) {
        putString("PREF_USER_NICK", value);
    }

    public int getUserCP() {
        return preferences.getInt("PREF_USER_CP", 0);
    }

    public void setUserCP(int value) {
        preferences.edit().putInt("PREF_USER_CP", value).apply();
    }

    public String getMailAddress() {
        return getString("PREF_KEY_MAIL_ADDRESS");
    }

    public void setMailAddress(String value) {
        putString("PREF_KEY_MAIL_ADDRESS", value);
    }

    public String getPassword() {
        return secure().getString("PREF_KEY_PASSWORD", "");
    }

    public void setPassword(String value) {
        secure().edit().putString("PREF_KEY_PASSWORD", value).apply();
    }

    public String getGendaKey() {
        return getString("PREF_KEY_GENDA_KEY");
    }

    public void setGendaKey(String value) {
        putString("PREF_KEY_GENDA_KEY", value);
    }

    public boolean getAutoLoginFlag() {
        return preferences.getBoolean("PREF_KEY_AUTO_LOGIN", false);
    }

    public void setAutoLoginFlag(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_AUTO_LOGIN", value).apply();
    }

    public boolean getLink() {
        return preferences.getBoolean("PREF_KEY_LINK", false);
    }

    public void setLink(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_LINK", value).apply();
    }

    public int getPrizeListIndex() {
        return preferences.getInt("PREF_KEY_PRIZE_LIST_INDEX", 0);
    }

    public void setPrizeListIndex(int value) {
        preferences.edit().putInt("PREF_KEY_PRIZE_LIST_INDEX", value).apply();
    }

    public CookieInfo getCookieInfo() {
        CookieInfo cookieInfo = CookieInfo.Companion.fromJsonString(getString("PREF_KEY_COOKIE_INFO"));
        return cookieInfo != null ? cookieInfo : new CookieInfo("", "", "");
    }

    public void setCookieInfo(CookieInfo cookieInfo) {
        putString("PREF_KEY_COOKIE_INFO", cookieInfo.toJsonString());
    }

    public String getAdid() {
        return getString("PREF_KEY_ADID");
    }

    public void setADID(String adid) {
        putString("PREF_KEY_ADID", adid);
    }

    public AppLanguage getUserLang() {
        return AppLanguage.Companion.fromCode(preferences.getString("ULANG", AppLanguage.JA.getCode()));
    }

    public void setUserLang(AppLanguage language) {
        putString("ULANG", language.toString());
    }

    // ---- 課金 ----

    public String getLastSuccessfulPaymentMethod() {
        return getString("PREF_KEY_LAST_SUCCESSFUL_PAYMENT_METHOD");
    }

    public void setLastSuccessfulPaymentMethod(String value) {
        putString("PREF_KEY_LAST_SUCCESSFUL_PAYMENT_METHOD", value);
    }

    public boolean getHideCreditCardPrompt() {
        return preferences.getBoolean("PREF_KEY_HIDE_CREDIT_CARD_PROMPT", false);
    }

    public void setHideCreditCardPrompt(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_HIDE_CREDIT_CARD_PROMPT", value).apply();
    }

    // ---- プレイ履歴 ----

    public Prize getLastPlayPrize() {
        String json = getString("PREF_KEY_LAST_PLAY_PRIZE");
        if (json.isEmpty()) {
            return null;
        }
        try {
            return Prize.Companion.fromJsonString(json);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLastPlayPrize(Prize prize) {
        putString("PREF_KEY_LAST_PLAY_PRIZE", prize == null ? "" : prize.toJsonString());
    }

    public Long getLastPlayDateLong() {
        return preferences.getLong("PREF_KEY_LAST_PLAY_DATE", 0L); // まだ遊んでいない: 0（ずっと前）
    }

    public void setLastPlayDateLong(Long value) {
        if (value == null) {
            preferences.edit().remove("PREF_KEY_LAST_PLAY_DATE").apply();
        } else {
            preferences.edit().putLong("PREF_KEY_LAST_PLAY_DATE", value).apply();
        }
    }

    public Integer getLastPlayMachineIndex() {
        return preferences.contains("PREF_KEY_LAST_PLAY_MACHINE_INDEX") ? preferences.getInt("PREF_KEY_LAST_PLAY_MACHINE_INDEX", 0) : null;
    }

    public void setLastPlayMachineIndex(Integer value) {
        if (value == null) {
            preferences.edit().remove("PREF_KEY_LAST_PLAY_MACHINE_INDEX").apply();
        } else {
            preferences.edit().putInt("PREF_KEY_LAST_PLAY_MACHINE_INDEX", value).apply();
        }
    }

    public long getFirstPlayDateLong() {
        return preferences.getLong("PREF_KEY_FIRST_PLAY_DATE", 0L);
    }

    public void setFirstPlayDateLong(long value) {
        preferences.edit().putLong("PREF_KEY_FIRST_PLAY_DATE", value).apply();
    }

    public int getPlayCount() {
        return preferences.getInt("PREF_KEY_PLAY_COUNT", 0);
    }

    public void setPlayCount(int value) {
        preferences.edit().putInt("PREF_KEY_PLAY_COUNT", value).apply();
    }

    public boolean getHasChangedBooth() {
        return preferences.getBoolean("PREF_KEY_HAS_CHANGED_BOOTH", false);
    }

    public void setHasBoothChanged() {
        preferences.edit().putBoolean("PREF_KEY_HAS_CHANGED_BOOTH", true).apply();
    }

    public RecentPlayedPrizeIds getRecentPlayedPrizeIds() {
        return RecentPlayedPrizeIds.Companion.fromCommaSeparatedString(getString("PREF_KEY_RECENT_PLAYED_PRIZE_IDS"));
    }

    public void setRecentPlayedPrizeIds(RecentPlayedPrizeIds ids) {
        putString("PREF_KEY_RECENT_PLAYED_PRIZE_IDS", ids.getCommaSeparatedString());
    }

    // ---- 音・レビュー ----

    public boolean isAudioMuted() {
        return preferences.getBoolean("PREF_KEY_SOUND_MUTE", false);
    }

    public void setAudioMuted(boolean muted) {
        preferences.edit().putBoolean("PREF_KEY_SOUND_MUTE", muted).apply();
    }

    public Date getReviewDate() {
        long time = preferences.getLong("PREF_KEY_REVIEW_DATE", 0L);
        return time == 0L ? null : new Date(time);
    }

    public void setReviewDate(Date date) {
        preferences.edit().putLong("PREF_KEY_REVIEW_DATE", date.getTime()).apply();
    }

    /**
     * レビュー依頼を出してよい日付か（未表示、または前回から一定日数が過ぎた）
     */
    public boolean isEnableReviewDate() {
        Date reviewDate = getReviewDate();
        return reviewDate == null
                || System.currentTimeMillis() - reviewDate.getTime() >= TimeUnit.DAYS.toMillis(REVIEW_INTERVAL_DAYS);
    }
}
