/*
 * Common base for the app's screens. On each lifecycle step it reports visibility to
 * MyApplication, reports start and stop to Tapjoy, sets up sound and BGM, and shows or hides the
 * status bar by orientation. One SweetAlert progress dialog is built lazily and shown or dismissed
 * only through messages to viewProgressHandler, which dismisses it whenever the activity is not
 * active. Static helpers build the market status, login and ticker requests; each request shows
 * the progress dialog and each callback dismisses it before acting on the result. The market
 * status lives in static fields shared by every instance, with a change flag that is cleared when
 * the status is read.
 */
package com.valnorex.rakuten;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valnorex.rakuten.JsonParse.MachineInfo;
import com.valnorex.rakuten.JsonParse.MarketStatus;
import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.JsonParse.ServiceList;
import com.valnorex.rakuten.OAuth.AppleSignIn;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.dialog.DialogNoticeWebpage;
import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.global.Connects;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.MultiLangDictionary;
import com.valnorex.rakuten.global.Prefs;
import com.valnorex.rakuten.global.SNSLoginType;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.helper.IntroSettingHelper;
import com.valnorex.rakuten.helper.SoundHelper;
import com.valnorex.rakuten.helper.WebViewHelper;
import com.valnorex.rakuten.utils.ApiCrypter;
import com.valnorex.rakuten.utils.Infomation;
import com.valnorex.rakuten.utils.LangUtil;
import com.valnorex.rakuten.utils.UtilLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tapjoy.Tapjoy;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Activity_Base extends AppCompatActivity {
    /**
     * Result code 2 is distinct from the platform's RESULT_OK (-1), RESULT_CANCELED (0) and
     * RESULT_FIRST_USER (1).
     */
    public static final int RESULT_ERR = 2;

    /**
     * dismissViewProgress also closes this alert if it is showing and then sets it to null, so it
     * never closes the same alert twice.
     */
    public Dialog_Alert alert;

    /*
     * グローバルインスタンスは Globals.java から以下で取得する。
     * globals = Globals.getInstance(this);
     */
    public Globals globals;

    /**
     * Both are set in onCreate; soundHelper stays null until initSound first runs.
     */
    public InputMethodManager imm;
    public SoundHelper soundHelper;

    /**
     * Static, so it is shared by all activities; the login callbacks reload WebViewHelper.view
     * only when this is non-null.
     */
    public static WebViewHelper webViewHelper;

    /**
     * Set in onCreate and updated in onConfigurationChanged; the status bar code instead reads the
     * current configuration through isLandscapeOrientation.
     */
    protected boolean isLandscape = false;
    /**
     * Set true in onStart and false in onPause; viewProgressHandler reads it to decide whether any
     * dialog work may happen.
     */
    private boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read first, before globals and sound are set up.
        isLandscape = checkLandscapeOrientation();
        globals = Globals.getInstance(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initSound();

        // statusバー色を変更
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, hence the version check.
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }

        //statusbar 設定
        if (isLandscapeOrientation()) {
            // Landscape hides the status bar by adding FLAG_FULLSCREEN; portrait clears the flag.
            statusbarVisibility(false);
        } else {
            statusbarVisibility(true);
        }

        // addTracker uses this instance, so it must not be called before onCreate.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Builds the helper once, but calls initSounds again on every call; onCreate,
     * onConfigurationChanged and onResume all call it.
     */
    public void initSound() {
        if (soundHelper == null) {
            soundHelper = new SoundHelper(this);
        }
        if (soundHelper != null) {
            soundHelper.initSounds();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MyApplication.isActivityVisible reads this state; the login callback checks it before
        // opening the main screen.
        MyApplication.activityResumed();
        isActive = true;
        // Paired with Tapjoy.onActivityStop in onStop.
        Tapjoy.onActivityStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        Log.d("Armiwa", "Activity_Base onPuase " + MyApplication.isActivityVisible());
        // Once isActive is false, the remove message sent next makes the handler dismiss the
        // dialog whatever the message code.
        isActive = false;
        if (viewProgressHandler != null) {
            viewProgressHandler.sendEmptyMessage(1);
        }

        // BGM stops on pause; onResume restarts it if it is not already playing.
        if(soundHelper.isPlayingBGM()){
            soundHelper.stopBGM();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tapjoy.onActivityStop(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The landscape flag is updated before super runs, so code reached from super already sees
        // the new orientation.
        this.isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
        initSound();

        //statusbar 設定
        if (isLandscapeOrientation()) {
            statusbarVisibility(false);
        } else {
            statusbarVisibility(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only logs; any real result handling belongs to subclasses.
        Log.d("Armiwa", "Activity_Base reqeustCode :: " + requestCode + ", resultCode :: " + resultCode);
    }

    /**
     * Null until showViewProgress or onCreateDialog first runs; setOnDismissListenerProgress needs
     * it to exist.
     */
    public SweetAlertDialog sweetAlertDialog;

    // 0:show 1:remove
    public Handler viewProgressHandler = new Handler() {
        // A Handler built with no Looper argument binds to the thread that builds the activity, so
        // show and dismiss run on that thread even when the message comes from a network callback.
        // Code 0 shows and code 1 dismisses; other codes do nothing. While the activity is
        // inactive, any message dismisses the dialog.
        @Override
        public void handleMessage(Message msg) {
            if (!isActive) {
                if (sweetAlertDialog != null) {
                    sweetAlertDialog.dismiss();
                }
                return;
            }
            switch (msg.what) {
                case 0:
                    // Shows only when the dialog has a window and is not already showing, so
                    // repeated show requests are harmless.
                    if (sweetAlertDialog.getWindow() != null &&!sweetAlertDialog.isShowing()) {
                        sweetAlertDialog.show();
                    }
                    break;
                case 1:
                    // Dismisses only a dialog that is showing and still has a window.
                    if (sweetAlertDialog.isShowing() && sweetAlertDialog.getWindow() != null) {
                        sweetAlertDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, and each call replaces the previous dialog with a new non-cancelable
        // progress dialog.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#2568bb"));
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText("Loading");
        // The show goes through the handler rather than being called directly, so the isActive
        // check applies.
        viewProgressHandler.sendEmptyMessage(0);
        return sweetAlertDialog;
    }

    /**
     * The first call builds the dialog, and onCreateDialog queues the show; later calls only queue
     * the show message.
     */
    public void showViewProgress() {
        if (sweetAlertDialog == null) {
            onCreateDialog(0);
        } else {
            viewProgressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Does nothing if no dialog was ever built. The network callbacks call this, and the posted
     * message keeps the dismiss on the handler's thread.
     */
    public void dismissViewProgress() {
        if (sweetAlertDialog == null) {
            return;
        }
        viewProgressHandler.sendEmptyMessage(1);
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
            alert = null;
        }
    }

    /**
     * Reads isShowing directly, so a show that is queued but not yet handled still returns false.
     */
    public boolean isShowingProgress() {
        if (sweetAlertDialog == null) {
            return false;
        }
        return sweetAlertDialog.isShowing();
    }

    /**
     * Must come after showViewProgress has built the dialog, or sweetAlertDialog is null here.
     */
    public void setOnDismissListenerProgress(DialogInterface.OnDismissListener listener) {
        sweetAlertDialog.setOnDismissListener(listener);
    }

    /**
     * Unchecked cast: if the caller's target type doesn't match the view, a ClassCastException is
     * thrown where the result is assigned.
     */
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * ソケット通信開始
     * @param listener
     * @param interfaces
     * @param data
     * @param machineInfo
     */
    public void startSocketNetworkService(SocketNetworkService.SocketReceiverInterface listener, SocketNetworkService.SocketConnectInterface interfaces, ServiceList data, MachineInfo machineInfo) {
        // The service gets its listeners and data through static setters, so these must run before
        // startService; the boolean passed is always true here.
        SocketNetworkService.setSocketReceiverInterface(listener);
        SocketNetworkService.setSocketConnectInterface(interfaces);
        SocketNetworkService.setBundleData(data, machineInfo, true);
        Intent intent = new Intent(Activity_Base.this, SocketNetworkService.class);
        startService(intent);
    }

    /**
     * ゲームサーバーとのソケット通信閉じる
     */
    public void closeSocketNetworkService() {
        // Stops the same service class that startSocketNetworkService started.
        Intent intent = new Intent(Activity_Base.this, SocketNetworkService.class);
        stopService(intent);
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static, so one status is shared by all screens; the flag is set when setMarketStatus gets a
     * different value and cleared by the static getMarketStatus.
     */
    private static int marketStatus;
    private static boolean isChangeMarketStatus;

    /**
     * open receives the market status from the server; closed is called after a timeout or
     * failure.
     */
    public interface MarketStatusInterface {
        void open(int maintenanceStatus);

        void closed();
    }

    /**
     * The listener is set before show, so it also covers a dismiss that happens right after
     * showing.
     */
    public static DialogNoticeWebpage ShowPopup(Activity_Base activity, String url, DialogInterface.OnDismissListener listener) {
        DialogNoticeWebpage dialog = new DialogNoticeWebpage(activity, url);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * マーケットステータス取得
     */
    public void getMarketStatus(final MarketStatusInterface listener) {
        HashMap<String, String> params = new HashMap<String, String>();

        // getPartnerCode always returns 8, so partner_code is always "8"; the version is a fixed
        // string.
        params.put("partner_code", "" + getPartnerCode());
        params.put("version", "2.0.1");
        params.put("lang", LangUtil.getUserSettingLang().toString());

        UtilLog.info("URLs : " + URLs.MARKET_STATUS.getValue() + ", params : " + params);

        globals.connects.getDataBackground(Activity_Base.this, URLs.MARKET_STATUS, params, false, false, false, new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs urls, final ResponseBase responseBase, String response) {
                // The callback can come off the main thread, so parsing and UI work are moved to
                // runOnUiThread; dismissing goes through the handler.
                Activity_Base.this.dismissViewProgress();
                UtilLog.info("Result : " + responseBase.result);
                Activity_Base.this.runOnUiThread(() -> {
                    Gson g = new Gson();
                    // The data payload of the response is parsed with Gson into MarketStatus.
                    MarketStatus s = g.fromJson(responseBase.data, MarketStatus.class);
                    Log.d("market_status", s.market_status + "");
                    // Stored first so the static status and its change flag are up to date even
                    // when the screen then exits.
                    setMarketStatus(s.market_status);

                    int status = s.market_status;
                    // Status 0 or 2 only shows the maintenance message as a toast and goes on.
                    // Status 3 opens the message screen, finishes, and never calls the listener.
                    if (status == 0 || status == 2) {
                        globals.makeToast(s.maintenance_message);
                    } else if (status == 3) {
                        // メッセージ画面へ遷移して終了
                        startActivity(Activity_Web.createCallIntentMessageView(Activity_Base.this, s.maintenance_message, MLString.localized("#game_status_maintenance"), MLString.localized("#game_status_maintenance")));
                        finish();
                        return;
                    }

                    //アップデート確認
                    if (IntroSettingHelper.procAppUpdate(Activity_Base.this, globals, s)) {
                        return;
                    }
                    if (listener != null) {
                        listener.open(s.market_status);
                    }
                });
            }

            @Override
            public void onHttpTimeout(URLs url, String msg) {
                // On timeout the server message is shown and the caller gets closed().
                Activity_Base.this.dismissViewProgress();
                UtilLog.info("Timeout");
                globals.makeToastUIThread(Activity_Base.this, msg);
                if (listener != null) {
                    listener.closed();
                }
            }

            @Override
            public void onHttpFailed(URLs urls, String msg, String resCode, ResponseBase responseBase) {
                Activity_Base.this.dismissViewProgress();
                UtilLog.info("Failed");
                // An empty message means the activity shows a generic localized message and
                // finishes; listener.closed is still called afterwards.
                if (TextUtils.isEmpty(msg)) {
                    globals.makeToastUIThread(Activity_Base.this, MLString.localized("#server_not_response_exit"));
                    finish();
                } else {
                    globals.makeToastUIThread(Activity_Base.this, msg);
                }
                if (listener != null) {
                    listener.closed();
                }
            }
        });
        // The request is queued first and the progress dialog is requested after it.
        showViewProgress();
    }

    public static HashMap<String, String> createLoginRequestParam(Activity_Base activity) {
        HashMap<String, String> params = new HashMap<String, String>();

        // The link flag comes from the RCATCH preferences and defaults to false, giving "false".
        SharedPreferences prefs = MyApplication.application_context.getSharedPreferences("RCATCH", Prefs.PRIVATE_MODE);
        // Every value is sent as a string; user_route is always "5" and partner_code is always
        // "8".
        params.put("user_route", "" + getUserRoute()); //ユーザールート
        params.put("partner_code", "" + getPartnerCode()); //パートナーコード
        params.put("user_os", Build.VERSION.RELEASE);
        params.put("app_ver", "" + Infomation.getAppVersionCode(activity));
        params.put("uuid", Infomation.getAndroidID(activity));
        params.put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
        params.put("link", "" + prefs.getBoolean("PREF_KEY_LINK", false));
        params.put("user_device", Infomation.getQnaModelBrand());

        return params;
    }

    /**
     * ログインリクエストのコールバック
     *
     * @param activity
     * @return
     */
    public static Connects.HttpCallback createLoginRequestCallback(final Activity_Base activity, final Globals globals) {
        // Result handling: 200 and 2030 pass the response to IntroSettingHelper, 2007 reloads the
        // shared web view, and any other code sends the user to login selection.
        return new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs urls, final ResponseBase responseBase, final String response) {
                activity.dismissViewProgress();
                UtilLog.info("Result : " + responseBase.result);
                int result = responseBase.result;

                // One helper per response; its listener decides where to go once setData has
                // processed the data.
                final IntroSettingHelper helper = new IntroSettingHelper(activity);
                switch (result) {
                    case 200:
                        helper.setIntroSettingListener(new IntroSettingHelper.IntroSettingListener() {
                            @Override
                            public void onSuccess() {
                                globals.prefs.setAutoLoginFlag(true);
                                // Moves to the main screen only if some activity is visible, so a
                                // login that finishes in the background does not open it.
                                if (MyApplication.isActivityVisible()) {
                                    Activity_Intro.moveMain(activity);
                                }
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                        // The listener is set before setData, so it is in place when processing
                        // finishes.
                        helper.setData(responseBase, response);
                        break;
                    case 2007:
                        Log.d("Armiwa", "code 2007 - 1");
                        if (webViewHelper != null) {
                            Log.d("Armiwa", "code 2007 - 2");
                            // Only the web view is reloaded; no screen change happens for this
                            // code.
                            WebViewHelper.view.reload();
                        }
                        break;
                    case 2030:
                        helper.setIntroSettingListener(new IntroSettingHelper.IntroSettingListener() {
                            @Override
                            public void onSuccess() {
                                globals.prefs.setAutoLoginFlag(true);

                                // After login succeeds, a non-empty agreement list opens the
                                // agreement page; a null or empty list goes to the main screen
                                // without the visibility check used for 200.
                                ArrayList<String> list = globals.contents.agreement_list;
                                if (list == null || list.size() == 0) {
                                    Activity_Intro.moveMain(activity);
                                } else {
                                    activity.startActivity(Activity_Web.createCallIntentAgreement(activity));
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                        helper.setData(responseBase, response);
                        break;
                    default:
                        // Toasts and starting an activity need the UI thread. Auto-login is
                        // switched off, so the next start won't retry with the same credentials.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                globals.makeToast(MLString.localized("#autologin_fail") + "\n" + responseBase.message);
                                globals.prefs.setAutoLoginFlag(false);
                                activity.startActivity(Activity_Web.createCallIntentSelectLogin(activity));
                            }
                        });
                        break;
                }
            }

            @Override
            public void onHttpTimeout(URLs url, String msg) {
                activity.dismissViewProgress();
                UtilLog.info("Timeout");
                globals.makeToastUIThread(activity, msg);
                // A timeout ends the calling activity.
                activity.finish();
            }

            @Override
            public void onHttpFailed(URLs urls, final String msg, final String resCode, ResponseBase responseBase) {
                activity.dismissViewProgress();
                UtilLog.info("Failed");
                // Any non-empty server message is shown first, whatever the result code.
                if (!TextUtils.isEmpty(msg)) {
                    globals.makeToastUIThread(activity, msg);
                }
                // 2007以外の場合は、ログイン画面へ遷移させる（キックさせる）
                if (!TextUtils.isEmpty(resCode)) {
                    Log.d("test_tanaka", "resultCode: " + resCode);
                    // The code is parsed as an integer, so a non-numeric string throws here.
                    switch (Integer.parseInt(resCode)) {
                        case 2007:
                            Log.d("Armiwa", "code 2007 - 1");
                            if (webViewHelper != null) {
                                Log.d("Armiwa", "code 2007 - 2");
                                WebViewHelper.view.reload();
                            }
                            break;
                        default:
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("Armiwa", "Login 2006 Error msg=" + msg);
                                    // A message containing "COG" goes to that login page;
                                    // otherwise cookies are cleared first so the web login starts
                                    // fresh. Both paths finish the current activity.
                                    if (msg.contains("COG")) {
                                        activity.startActivity(Activity_Web.createCallIntentCOGLogin(activity));
                                        activity.finish();
                                    } else {
                                        activity.removeAllCookies();
                                        activity.startActivity(Activity_Web.createCallIntentSelectLogin(activity));
                                        activity.finish();
                                    }
                                }
                            });
                    }
                }

            }
        };
    }

    /**
     * OAuthログインリクエスト
     *
     * @param activity
     * @param globals
     */
    public static void requestApiOAuthLogin(Activity_Base activity, Globals globals, Connects.HttpCallback callback) {
        HashMap<String, String> params = createLoginRequestParam(activity);
        // Adds the stored access token and provider secret to the common login params.
        params.put("token", globals.prefs.getAccessToken());
        params.put("secret", globals.prefs.getOAuthProviderSecret());

        // Indexed by SNSLoginType.getId(), so the order must match the ids: id 0 picks
        // EMAIL_MENBER and id 7 picks OAUTH_LOGIN_APPLE. Any id outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        URLs[] oauthUrlList = {
                URLs.EMAIL_MENBER,
                URLs.OAUTH_LOGIN_LINE,
                URLs.OAUTH_LOGIN_FB,
                URLs.OAUTH_LOGIN_GOOGLE,
                URLs.OAUTH_LOGIN_TW,
                URLs.OAUTH_LOGIN_YAHOO,
                URLs.OAUTH_LOGIN_COG,
                URLs.OAUTH_LOGIN_APPLE,
        };

        SNSLoginType snsLoginType = globals.prefs.getOAuthLoginType();
        URLs urls = oauthUrlList[snsLoginType.getId()];

        UtilLog.info("URLs : " + urls.getValue());

        // Only Apple sign-in also sends its id token and authorization code.
        if (snsLoginType == SNSLoginType.APPLE) {
            params.put("id_token", AppleSignIn.getIdToken());
            params.put("code", AppleSignIn.getCode());
        }

        // Unlike the other requests here, this one passes Constants.WEBVIEW_HOST as the host.
        globals.connects.getDataBackground(activity, Constants.WEBVIEW_HOST, urls, params, false, false, false, callback);
        activity.showViewProgress();
    }

    /**
     * メールアドレスログインによるログイン処理
     *
     * @param activity
     * @param globals
     */
    public static void requestApiEmailRequestAuth(Activity_Base activity, Globals globals, String mailAddress, String password, Connects.HttpCallback callback) {
        // The credentials are stored before the request, so tryAutoLogin can send them again
        // later.
        globals.prefs.setMailAddress(mailAddress);
        globals.prefs.setPassword(password);
        HashMap<String, String> params = createLoginRequestParam(activity);
        // The email is URL-encoded as UTF-8, and the password is encrypted by ApiCrypter and sent
        // as hex. If either step throws, the request is still sent without that key.
        try {
            params.put("user_email", URLEncoder.encode(mailAddress, "UTF-8"));
            params.put("user_pass", ApiCrypter.bytesToHex(new ApiCrypter().encrypt(password)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        URLs urls = URLs.EMAIL_LOGIN;
        Log.d("Armiwa", "URLs : " + urls.getValue());

        globals.connects.getDataBackground(activity, urls, params, false, false, false, callback);
        activity.showViewProgress();
    }

    /**
     * ログイン（自動）処理
     *
     * @param activity
     * @param globals
     */
    public static void tryAutoLogin(Activity_Base activity, Globals globals) {
        // アクセストークンがある（サードパーティ経由でのログイン済み）
        if (globals.prefs.getOAuthLoginType().getId() != 0) {
            // A non-zero login type id means the user signed in through a provider, so the OAuth
            // route is used with its stored token.
            requestApiOAuthLogin(activity, Globals.getInstance(activity), createLoginRequestCallback(activity, globals));
        } else {
            // Id 0 falls back to the email and password stored by requestApiEmailRequestAuth.
            String mailAddress = globals.prefs.getMailAddress();
            String password = globals.prefs.getPassword();
            requestApiEmailRequestAuth(activity, Globals.getInstance(activity), mailAddress, password, createLoginRequestCallback(activity, globals));
        }
    }

    /**
     * ユーザールート
     *
     * @return
     */
    public static int getUserRoute() {
        // Always returns 5; the local variable only names the value.
        int LINE_ONLY_APP = 5;

        return LINE_ONLY_APP;
    }

    /**
     * オーナーコード
     *
     * @return
     */
    public static int getPartnerCode() {
        // Always returns 8; the local variable only names the value.
        int DRAGON_RISING = 8;

        return DRAGON_RISING;
    }

    /**
     * トラッキング用カスタムデバイス
     *
     * @return
     */
    public static int getUserDevice() {
        // Always returns 5.
        return 5;
    }

    /**
     * Unlike the instance getMarketStatus(listener), this static getter makes no request; it
     * returns the stored value and clears the change flag.
     */
    public static int getMarketStatus() {
        isChangeMarketStatus = false;
        return marketStatus;
    }

    /**
     * The flag is only ever set here, never cleared; storing 1 and then 3 sets it, while storing
     * the same value again leaves it as it was.
     */
    public static void setMarketStatus(int marketStatus) {
        if (Activity_Base.marketStatus != marketStatus) {
            isChangeMarketStatus = true;
        }
        Activity_Base.marketStatus = marketStatus;
    }

    public void statusbarVisibility(boolean isVisible) {
        if (isVisible) {
            // Clearing FLAG_FULLSCREEN shows the status bar; adding it hides it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activityResumed is called in both onStart and onResume.
        MyApplication.activityResumed();
        Log.d("Armiwa", "Activity_Base onResume " + MyApplication.isActivityVisible());
        initSound();
        // Restarts the BGM that onPause stopped, after initSound has made sure the helper exists.
        if (!soundHelper.isPlayingBGM()) {
            soundHelper.restartBGM();
        }

        //statusbar 設定
        if (isLandscapeOrientation()) {
            statusbarVisibility(false);
        } else {
            statusbarVisibility(true);
        }

        // Only a request for garbage collection; the runtime may ignore it.
        System.gc();
    }

    public boolean isLandscapeOrientation() {
        // Reads the live configuration on each call, so it reflects rotations even when
        // isLandscape is stale.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkLandscapeOrientation() {
        // Same check as isLandscapeOrientation; used once in onCreate to set isLandscape.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 画像のロード
     *
     * @param iv
     * @param imagePath
     */
    public void displayImage(final ImageView iv, final String imagePath) {
        // A null view is ignored. Glide's into must run on the main thread, hence runOnUiThread.
        if (iv == null) return;
        runOnUiThread(() -> {
            // The placeholder is used both while loading and on error, with no animation or
            // transformation, and all versions are cached on disk.
            Glide.with(iv)
                    .asBitmap()
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .dontAnimate()
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(iv);
        });
    }

    /**
     * 言語切り替え
     *
     * @param id
     * @param key
     */
    public void setMultiLangImage(int id, String key) {
        // findViewById may return null; the overload then does nothing.
        setMultiLangImage((ImageView) findViewById(id), key);
    }

    /**
     * 言語切り替え
     *
     * @param iv
     * @param key
     */
    public void setMultiLangImage(ImageView iv, String key) {
        if (iv == null) {
            return;
        }
        // MultiLangDictionary maps the key to a resource id for the current language; a null
        // drawable leaves the image as it was.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), MultiLangDictionary.getInstance().getResourceId(key), null);
        if (drawable == null) {
            return;
        }
        iv.setImageDrawable(drawable);
    }

    public static void requestApiTicker(Activity_Base activity, Globals globals) {
        // Builds the ticker request from the stored email, encrypted and hex-encoded, and the user
        // id; if encryption throws, whatever params were already added are still sent.
        Connects.HttpCallback callback = createTickerRequestCallback(activity, globals);
        HashMap<String, String> tickerParams = new HashMap<String, String>();
        ApiCrypter crypter = new ApiCrypter();
        try {
            tickerParams.put("user_key", ApiCrypter.bytesToHex(crypter.encrypt(globals.prefs.getMailAddress())));
            tickerParams.put("user_id", globals.prefs.getUserId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        URLs urls = URLs.URL_TICKER;
        Log.d("##", "URLs : " + urls.getValue() + ", params : " + tickerParams);
        globals.connects.getDataBackground(activity, urls, tickerParams, false, false, false, callback);
        activity.showViewProgress();
    }

    /**
     * Only result 200 is processed, by handing the response to IntroSettingHelper.setTickerData.
     * Timeouts, failures and other codes just close the progress dialog with no message.
     */
    private static Connects.HttpCallback createTickerRequestCallback(final Activity_Base activity, Globals globals) {
        return new Connects.HttpCallback() {

            @Override
            public void onHttpFinished(URLs urls, ResponseBase responseBase, String response) {
                activity.dismissViewProgress();
                int result = responseBase.result;

                // 正常のケースのみ処理
                switch (result) {
                    case 200:
                        IntroSettingHelper helper = new IntroSettingHelper(activity);
                        helper.setTickerData(responseBase, response);
                        break;
                }
            }

            @Override
            public void onHttpTimeout(URLs url, String msg) {
                activity.dismissViewProgress();
            }

            @Override
            public void onHttpFailed(URLs urls, final String msg, final String resCode, ResponseBase responseBase) {
                activity.dismissViewProgress();
            }

        };
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookies() {
        // API 21 and above use the asynchronous removeAllCookies with no callback; older versions
        // use the deprecated synchronous call.
        final CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    public void addTracker(String action) {
        // Logs a CHANGE_SCREEN Firebase event with the screen name, user id and app version; needs
        // onCreate to have set mFirebaseAnalytics.
        final int id = globals.prefs.getUserId();
        final String version = globals.methods.getAppVersion();
        Bundle params = new Bundle();
        params.putString("SCREEN_NAME", action);
        params.putInt("USER_ID", id);
        params.putString("APP_VER", version);
        mFirebaseAnalytics.logEvent("CHANGE_SCREEN", params);
    }
}
