package com.valnorex.rakuten.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.JsonParse.IntroSetting;
import com.valnorex.rakuten.JsonParse.MarketStatus;
import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.JsonParse.TickerNewsList;
import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.Prefs;
import com.valnorex.rakuten.tapjoy.TapjoySettings;
import com.valnorex.rakuten.utils.LangUtil;
import com.valnorex.rakuten.utils.SUPPORT_COUNTRY;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroSettingHelper {
    private Activity_Base activity;
    private Globals globals;

    public IntroSettingHelper(Activity_Base activity) {
        this.activity = activity;
        globals = Globals.getInstance(activity);
    }

    public interface IntroSettingListener{
        void onSuccess();
        void onFail();
    }
    private IntroSettingListener introSettingListener;

    public void setIntroSettingListener(IntroSettingListener listener){
        introSettingListener = listener;
    }

    /**
     * 데이터 저장
     * @param base : 기본
     * @param data : 설정 응답
     */
    public void setData(ResponseBase base, String data) {

        String result = Integer.toString(base.result);
        if (result.equals("200") || result.equals("2030")) {
            IntroSetting introSetting = null;
            try {
                JSONObject obj = new JSONObject(data);
                String d = obj.getString("data");
                introSetting = new Gson().fromJson(d, IntroSetting.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (introSetting != null) {

                ArrayList<String> bonusLoginTime = introSetting.login_bonus;
                if (bonusLoginTime != null) {
                    globals.contents.bonusLoginTime = new ArrayList<>();

                    for (String time : bonusLoginTime) {
                        globals.contents.bonusLoginTime.add(time);
                    }
                }

                globals.popup_news = introSetting.popup_news;

                // 광고 사이즈 설정
                globals.contents.banner_width = introSetting.banner_width;
                globals.contents.banner_height = introSetting.banner_height;

                // 상품 이미지 사이즈 설정
                globals.contents.product_img_width = introSetting.product_img_width;
                globals.contents.product_img_height = introSetting.product_img_height;

                // 이벤트, 공지, 배송관련 번호 저장
                globals.contents.event_no = introSetting.event_no;
                globals.contents.notice_no = introSetting.notice_no;
                globals.contents.delivery_no = introSetting.delivery_no;

                ArrayList<IntroSetting.UserInfo> userInfo = introSetting.user_info;
                globals.contents.agreement_list = introSetting.agreement_list;

                if (userInfo != null) {
                    IntroSetting.UserInfo iS = userInfo.get(0);

                    Log.d("IntroSetting","user_id :: "+iS.user_id);
                    globals.prefs.setUserId(iS.user_id);
                    globals.prefs.setUserKey(iS.user_key);
                    globals.prefs.setUserNick(iS.user_name);
                    globals.prefs.setUserCP(iS.user_point);

                    // 로그용 userID를 설정.
                    int userId = Prefs.getInstance().getUserId();
                    if(userId > 0){
                        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userId));
                    }
                    FirebaseCrashlytics.getInstance().setCustomKey("isLogin",true);

                    String userLevel = Integer.toString(iS.user_level);     // 아이디 레벨     2:정지 3:탈퇴
                    globals.prefs.setMailAddress(iS.user_email);
                    globals.prefs.setDigitsPhoneNumber(iS.user_phone);
                    globals.prefs.setUserLang(LangUtil.SUPPORT_LANG.toEnum(iS.user_locale));
                    globals.prefs.setUserCountry(SUPPORT_COUNTRY.codeToEnum(iS.user_country));
                    globals.prefs.setUserPremium(iS.is_premium);

                    if (userLevel.equals("1")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (introSettingListener != null) {
                                    introSettingListener.onSuccess();
                                }

                                TapjoySettings.getInstance().connectTapjoy(activity, iS.user_id);
                            }
                        });
                    } else if (userLevel.equals("4")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (introSettingListener != null) {
                                    introSettingListener.onSuccess();
                                }

                                TapjoySettings.getInstance().connectTapjoy(activity, iS.user_id);
                            }
                        });
                    } else if (userLevel.equals("2")) {
                        showAlert(MLString.localized("#intro_stop_id"));
                    } else if (userLevel.equals("3")) {
                        showAlert(MLString.localized("#intro_exit_id"));
                    }
                }
            }
        }
    }

    private void showAlert(String s){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog_Alert retry = new Dialog_Alert(activity);
                retry.setMsg(s);
                retry.setConfirmTitle(MLString.localized("#btn_confirm"));
                retry.setIsUseCancelBtn(false);
                retry.popHelper.setViewLeft(globals.methods.getScreenWidth() / 2 - globals.methods.convertDPtoPX(50));
                retry.popHelper.setViewTop(globals.methods.getScreenHeight() / 2 - globals.methods.convertDPtoPX(50));
                retry.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
                retry.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
                retry.show();
                retry.setAlertListener(new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        activity.finish();
                    }

                    @Override
                    public void onCancelAlertResult() {
                        activity.finish();
                    }
                });
            }
        });
    }

    public void setTickerData(ResponseBase base, String data) {
        String result = Integer.toString(base.result);
        if (result.equals("200")) {

            TickerNewsList tickerNewsList = new Gson().fromJson(data, TickerNewsList.class);
            if (tickerNewsList != null) {
                globals.contents.newsList = tickerNewsList.news_list;
            }
        }
    }

    /**
     * 최신버전 유무 확인
     *
     * @param activity        : 호출 액티비티
     * @param globals         : 공용
     * @param loadedMarketStatus : MarketStatus Api 응답
     */
    public static boolean procAppUpdate(final Activity activity, final Globals globals, MarketStatus loadedMarketStatus) {

        if (loadedMarketStatus == null) {
            return false;
        }

        Dialog_Alert.AlertResultListener alertResultListener = new Dialog_Alert.AlertResultListener() {
            @Override
            public void onConfirmAlertResult() {

                String url = loadedMarketStatus.update_url;
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    globals.makeToast("updateUrl is empty");
                }
            }

            @Override
            public void onCancelAlertResult() {

                if (loadedMarketStatus.update_type == 1) {
                    activity.finish();
                }
            }
        };

        if (loadedMarketStatus.update_type == 1) { // 강제 업데이트

            Dialog_Alert alertUpdate = createDialog(activity, globals, MLString.localized("#intro_update_msg"), MLString.localized("#intro_update"), MLString.localized("#intro_cancel"));
            alertUpdate.setAlertListener(alertResultListener);
            alertUpdate.show();
            return true;

        } else if (loadedMarketStatus.update_type == 2) { // 주의 업데이트
            globals.makeToast(MLString.localized("#intro_update_msg"));

        } else if (loadedMarketStatus.update_type == 3) { // 스테이징 서버로 전환
            Constants.HOST = "https://stag-api.app.example";
            Constants.WEBVIEW_HOST = "https://stag.app.example";
            return false;
        }

        return false;
    }

    private static Dialog_Alert createDialog(Activity activity, final Globals globals, String msg, String confMsg, String cancMsg) {
        Dialog_Alert alertIsLatest = new Dialog_Alert(activity);
        alertIsLatest.setMsg(msg);
        alertIsLatest.setConfirmTitle(confMsg);
        alertIsLatest.setCancelTitle(cancMsg);
        alertIsLatest.setIsUseCancelBtn(true);
        alertIsLatest.popHelper.setViewLeft(globals.methods.getScreenWidth() / 2 - globals.methods.convertDPtoPX(50));
        alertIsLatest.popHelper.setViewTop(globals.methods.getScreenHeight() / 2 - globals.methods.convertDPtoPX(50));
        alertIsLatest.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
        alertIsLatest.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
        alertIsLatest.show();
        return alertIsLatest;
    }

}
