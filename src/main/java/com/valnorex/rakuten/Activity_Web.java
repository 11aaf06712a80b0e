package com.valnorex.rakuten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.valnorex.rakuten.OAuth.FacebookLogin;
import com.valnorex.rakuten.OAuth.GoogleLogin;
import com.valnorex.rakuten.OAuth.LineLogin;
import com.valnorex.rakuten.OAuth.TwitterLogin;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.SNSLoginType;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.helper.WebViewHelper;
import com.valnorex.rakuten.utils.LangUtil;
import com.google.android.gms.auth.api.Auth;

import java.util.ArrayList;

/**
 * Web ページを1枚表示する画面（チュートリアル、ログイン選択、利用規約、バナーのページ、メンテナンスのメッセージ）。
 * ページ内の segacatcher:// のリンクと SNS ログインは WebViewHelper が処理する。
 */
public class Activity_Web extends Activity_Base {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PAGE_NAME = "pageName";

    /**
     * SNS ログインの結果（OAuth/* から WebViewHelper.createJoinRequestCallback へ）
     */
    public interface RequestCallback {
        void success(String mailAddress, String nick, String accessToken, String providerId, SNSLoginType type, String providerSecret);

        void failure(String message);
    }

    private WebView content_web;
    private WebViewHelper webHelper;

    /**
     * URL のページを開く（URL でないときはメッセージとして表示する）
     */
    public static Intent createCallIntent(Context context, String url, String title, String pageName) {
        if (!URLUtil.isNetworkUrl(url)) {
            return createCallIntentMessageView(context, url, title, pageName);
        }
        Intent intent = new Intent(context, Activity_Web.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PAGE_NAME, pageName);
        return intent;
    }

    /**
     * メッセージ（HTML も可）を表示する
     */
    public static Intent createCallIntentMessageView(Context context, String message, String title, String pageName) {
        Intent intent = new Intent(context, Activity_Web.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PAGE_NAME, pageName);
        return intent;
    }

    public static Intent createCallIntentTutorial(Context context) {
        return createCallIntent(context, createWebViewURL(context, createLangURL(URLs.URL_TUTORIAL)), "", "チュートリアル");
    }

    public static Intent createCallIntentSelectLogin(Context context) {
        return createCallIntent(context, createWebViewURL(context, Constants.WEBVIEW_HOST + URLs.URL_LOGIN.getValue()), "", "ログイン選択");
    }

    public static Intent createCallIntentCOGLogin(Context context) {
        return createCallIntent(context, createWebViewURL(context, createLangURL(URLs.URL_LOGIN_COG)), "", "COGログイン");
    }

    /**
     * 同意が必要な規約（contents.agreement_list の先頭）のページを開く。
     * 同意すると segacatcher://agreed で次の規約かメイン画面へ進む。
     */
    public static Intent createCallIntentAgreement(Context context) {
        ArrayList<String> list = Globals.getInstance(context).contents.agreement_list;
        String target = (list != null && list.size() > 0) ? list.remove(0) : "terms";
        URLs urls = target.equals("terms") ? URLs.URL_AGREEMENT_TERMS : URLs.URL_AGREEMENT_PRIVACY_POLICY;
        return createCallIntent(context, createWebViewURL(context, createLangURL(urls)), "", "利用規約");
    }

    /**
     * アプリから開く Web ページの URL（AppsFlyer の ID を付ける）
     */
    public static String createWebViewURL(Context context, String url) {
        return url + (url.contains("?") ? "&" : "?") + "afid=" + AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * 問い合わせページの URL（params は "&dai=…&title=…" の形）
     */
    public static String createAskWebViewURL(Context context, URLs urls, String params) {
        return createWebViewURL(context, createLangURL(urls)) + params;
    }

    private static String createLangURL(URLs urls) {
        return Constants.WEBVIEW_HOST + "/" + LangUtil.getUserSettingLang() + urls.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        addTracker(intent.getStringExtra(EXTRA_PAGE_NAME));
        ((TextView) findViewById(R.id.common_title)).setText(intent.getStringExtra(EXTRA_TITLE));

        content_web = (WebView) findViewById(R.id.content_web);
        webHelper = new WebViewHelper(this, content_web, this);
        webHelper.setBridge("VALNOREX");
        webHelper.setProgBar((ProgressBar) findViewById(R.id.common_prog));
        webHelper.setDefaultChromeClient();
        webHelper.setDefaultWebClient();
        webHelper.setOnPageCallback(createOnPageCallback());

        String url = intent.getStringExtra(EXTRA_URL);
        if (url != null) {
            content_web.loadUrl(url);
        } else {
            content_web.loadDataWithBaseURL(Constants.WEBVIEW_HOST, intent.getStringExtra(EXTRA_MESSAGE), "text/html", "UTF-8", null);
        }
    }

    // segacatcher://change_locale で WebViewHelper が onChangelang を呼ぶ（この画面に言語で変わる表示はない）
    private WebViewHelper.OnPageCallback createOnPageCallback() {
        return new WebViewHelper.OnPageCallback() {
            @Override
            public void onPageStarted(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onChangelang() {
            }
        };
    }

    /**
     * ページから始めた SNS ログインの結果を WebViewHelper のコールバックへ渡す
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TwitterLogin.REQUEST_LOGIN:
                webHelper.getTwitterButton().onActivityResult(requestCode, resultCode, data);
                break;
            case GoogleLogin.REQUEST_LOGIN:
                GoogleLogin.handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data), webHelper.createJoinRequestCallback(globals, this), this);
                break;
            case FacebookLogin.REQUEST_LOGIN:
                webHelper.getCallbackManagerFB().onActivityResult(requestCode, resultCode, data);
                break;
            case LineLogin.REQUEST_LOGIN:
                LineLogin.onResult(webHelper.createJoinRequestCallback(globals, this), resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (content_web.canGoBack()) {
            content_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
