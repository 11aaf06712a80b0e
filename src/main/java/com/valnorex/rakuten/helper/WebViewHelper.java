/*
 * Wraps a WebView to set its settings, install its chrome and page clients, and route navigation.
 * Custom-scheme URLs (the SCHEME constant, overlay, browser, intent, tel, paypay) become activity
 * launches, popups, social logins or external apps instead of page loads. Every social login
 * reports to one RequestCallback built in the constructor; it stores the credentials in
 * globals.prefs and calls an Activity_Intro login request, whose HttpCallback then decides where
 * to navigate. The constructor stores the WebView in a static field and publishes itself as
 * Activity_Base.webViewHelper, so the helper constructed last is the one all later callbacks use.
 * Certificates from raw resources are loaded at construction and checked whenever the WebView
 * reports an SSL error.
 */
package com.valnorex.rakuten.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Intro;
import com.valnorex.rakuten.Activity_Main;
import com.valnorex.rakuten.Activity_Splash;
import com.valnorex.rakuten.Activity_Web;
import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.OAuth.AppleSignIn;
import com.valnorex.rakuten.OAuth.FacebookLogin;
import com.valnorex.rakuten.OAuth.GoogleLogin;
import com.valnorex.rakuten.OAuth.LineLogin;
import com.valnorex.rakuten.OAuth.TwitterLogin;
import com.valnorex.rakuten.OAuth.YahooLogin;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.dialog.DialogNoticeWebpage;
import com.valnorex.rakuten.global.Connects;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.SNSLoginType;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.tapjoy.TapjoySettings;
import com.valnorex.rakuten.utils.LangUtil;
import com.valnorex.rakuten.utils.UtilLog;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class WebViewHelper {
    /**
     * For URLs with this scheme, the host picks the action in urlLoading; a host that matches no
     * named action is parsed as a game id.
     */
    private final String SCHEME = "segacatcher";

    /**
     * Raw resource ids parsed as X.509 by loadSSLCertificates; each readable one becomes a
     * candidate match in onReceivedSslError.
     */
    private static final int[] CERTIFICATES = {R.raw.my_server_trust};

    private Globals globals;
    private TwitterLoginButton buttonTwitterLogin;
    private Activity_Base activity;
    private GoogleSignInClient gglApiClient;
    private Activity_Web.RequestCallback callbackOAuthResult;
    private ProgressBar progBar;
    private boolean isClearHistory = false;
    private boolean isErrorPage = false;
    /**
     * Static, so each constructor call replaces it; the lambdas in createLoginCallback and every
     * helper instance act on the WebView passed in most recently.
     */
    public static WebView view;
    private Context context;
    private Dialog dialogInstance = null;
    /**
     * Clears popup once the popup is dismissed, so a later close action does not dismiss a stale
     * dialog.
     */
    private DialogInterface.OnDismissListener listener;
    private DialogNoticeWebpage popup;
    /**
     * Null until an oauth_fb URL is handled; the activity fetches it through getCallbackManagerFB
     * to pass login results back to it.
     */
    private CallbackManager fbOAuthCallback = null;

    private OnPageCallback onPageCallback;
    /**
     * Set only when an intent: URL resolves to an installed activity and that activity is started.
     */
    private boolean isStartedExternalApp = false;

    /**
     * Read-and-reset: after one external launch the first call returns true and later calls return
     * false until the next launch.
     */
    public boolean lookAndClearStartedExternalAppFlag(){
        boolean result = isStartedExternalApp;
        isStartedExternalApp = false;
        return result;
    }
    public void setOnPageCallback(OnPageCallback callback) {
        this.onPageCallback = callback;
    }

    public interface OnPageCallback {
        void onPageStarted(WebView view, String url);
        void onPageFinished(WebView view, String url);
        void onChangelang();
    }

    /**
     * setWebSetting needs view to be assigned first, and loadSSLCertificates reads resources
     * through activity, so activity must be non-null. Pages start calling progBar right away, so
     * setProgBar has to be called before any page loads.
     */
    public WebViewHelper(Context context, WebView view, Activity_Base activity) {
        this.view = view;
        this.context = context;
        this.globals = Globals.getInstance(context);
        this.activity = activity;
        setWebSetting();
        // A dismissed popup no longer needs closing, so the reference is dropped.
        listener = dialog -> {
            popup = null;
        };
        // Registers this helper globally, so any earlier helper is replaced as the one
        // Activity_Base refers to.
        Activity_Base.webViewHelper = this;
        this.callbackOAuthResult = createJoinRequestCallback(globals, activity);
        loadSSLCertificates();
    }

    /**
     * Appends a fixed suffix to the existing user agent rather than replacing it, so the server
     * still receives the platform string. Installs a plain WebChromeClient until
     * setDefaultChromeClient swaps in one that drives the progress bar and shows JS dialogs.
     */
    private void setWebSetting() {
        WebSettings ws = view.getSettings();

        ws.setUserAgentString(ws.getUserAgentString() + " scandgp");
        ws.setBlockNetworkImage(false);
        ws.setSupportMultipleWindows(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        view.setWebChromeClient(new WebChromeClient());
    }


    public void setProgBar(ProgressBar pb) {
        this.progBar = pb;
    }
    /**
     * Exposes a new BridgeHelper to page JavaScript as a global object under the given name; the
     * object becomes visible to scripts on the next page load.
     */
    public void setBridge(String name){
        BridgeHelper bh = new BridgeHelper( context, view );
        view.addJavascriptInterface(bh, name);
    }
    /**
     * Replaces the chrome client set in setWebSetting with one that feeds page progress into
     * progBar and shows native dialogs for JS alert and confirm.
     */
    public void setDefaultChromeClient(){
        view.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin without retaining the grant, so each request
                // comes back here and is granted again.
                callback.invoke( origin, true, false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // No null check: setProgBar must have been called before any page loads.
                progBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog cannot be cancelled, so the page's alert stays blocked until OK calls
                // confirm; returning true tells the WebView the app shows the dialog itself.
                new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                // OK maps to confirm and Cancel to cancel, so the page's confirm() gets true or
                // false; with no cancel-by-back, the page always receives one of the two.
                new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> result.confirm())
                        .setNegativeButton(android.R.string.cancel,
                                (dialog, which) -> result.cancel())
                        .setCancelable(false)
                        .create().show();
                return true;
            }
        });
    }

    /**
     * Filled once, during construction; stays empty if no resource could be parsed, and in that
     * case every SSL error is cancelled.
     */
    private ArrayList<SslCertificate> certificates = new ArrayList<>();

    /**
     * Errors in one resource are logged and that resource is skipped, so the other certificates
     * still load. A failure to get the X.509 factory skips all of them.
     */
    private void loadSSLCertificates() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for( int certRawId : CERTIFICATES ) {
                InputStream caInput = activity.getResources().openRawResource(certRawId);
                BufferedInputStream bis = new BufferedInputStream(caInput);
                try {
                    // Read certificate.
                    Certificate cert = cf.generateCertificate(bis);
                    if( cert instanceof X509Certificate) {
                        X509Certificate x509cert = (X509Certificate) cert;
                        SslCertificate sslCert = new SslCertificate(x509cert);
                        certificates.add(sslCert);
                    } else {
                        Log.w("##loadSSLCertificates", "Wrong Certificate format: " + certRawId );
                    }
                }catch( CertificateException e ) {
                    // Cannot read certificate file.
                    Log.w("##loadSSLCertificates", "Cannot read certificate: " + certRawId );
                } finally {
                    // Both the buffered wrapper and the raw stream are closed for each resource,
                    // whether parsing succeeded or not.
                    try {
                        bis.close();
                        caInput.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch(CertificateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the client that intercepts navigation, toggles the progress bar, retries after
     * unknown errors and accepts SSL errors only for bundled certificates.
     */
    public WebViewClient createWebViewClient() {
        WebViewClient wvc = new WebViewClient() {

            // Both overloads funnel into urlLoading: newer platforms call the request-based one
            // and older ones the string-based one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                String url = req.getUrl().toString();
                return urlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return urlLoading(view, url);
            }

            // Returning true stops the WebView from loading the URL; returning false lets it load.
            // Checks run in a fixed order, so the exact-match logout and login URLs are only
            // reached for schemes that none of the earlier checks claimed.
            private boolean urlLoading(WebView view, String url) {
                Log.d("Armiwa", "request url :" + url);
                Uri captureUrl = Uri.parse(url);

                if (captureUrl.getScheme().equals(SCHEME)) {
                    // Matches anywhere in the URL and runs before host dispatch, so any host under
                    // this scheme can set the link flag.
                    if (url.contains("link=true")) {
                        Log.d("Armiwa", "link=true");
                        globals.prefs.setLink(true);
                    }
                    String req = captureUrl.getHost();
                    // mypage and getlist both open the main screen on footer index 3.
                    if (req.equals("mypage")) {
                        activity.startActivity(Activity_Main.createIntentShowFooterURLScheme(activity, 3));
                    } else if (req.equals("toppage")) {
                        // Going back to the splash screen finishes the current activity, so back
                        // does not return to this page.
                        Intent intent = new Intent(activity, Activity_Splash.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (req.equals("logout")) {
                        // Wipes local session state before showing the intro screen, and the
                        // current activity is finished.
                        clearLoginData();
                        globals.prefs.setPHPSESSID("");
                        Intent intent = new Intent(activity, Activity_Intro.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (req.equals("login")) {

                        if (captureUrl.getQueryParameterNames().size() == 2) {
                            String userId = "";
                            List<String> user_ids = captureUrl.getQueryParameters("user_id");
                            if (user_ids != null && user_ids.size() > 0) {
                                userId = user_ids.get(0);
                                // Each value is saved to prefs as soon as it is read, before both
                                // are checked below.
                                globals.prefs.setMailAddress(userId);
                            }

                            String pass = "";
                            List<String> passes = captureUrl.getQueryParameters("password");
                            if (passes != null && passes.size() > 0) {
                                pass = passes.get(0);
                                globals.prefs.setPassword(pass);
                            }

                            // A missing or empty id or password wipes login data and sends the
                            // user to login selection; returning true keeps the URL from loading.
                            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(pass)) {
                                clearLoginData();
                                activity.startActivity(Activity_Web.createCallIntentSelectLogin(activity));

                                activity.finish();
                                return true;
                            }

                            // Clears the stored OAuth type so this email login is not treated as a
                            // social login later.
                            globals.prefs.clearOAuthLogin();
                            Activity_Intro.requestApiEmailRequestAuth(activity, Globals.getInstance(activity), userId, pass, createLoginCallback(activity, true));
                        } else {
                            Activity_Intro.requestApiOAuthLogin(activity, Globals.getInstance(activity), createLoginCallback(activity, true));
                        }
                    } else if (req.equals("getlist")) {
                        activity.startActivity(Activity_Main.createIntentShowFooterURLScheme(activity, 3));
                    } else if (req.equals("delivery")) {
                        activity.startActivity(Activity_Main.createIntentShowFooterURLScheme(activity, 4));
                    } else if (req.equals("support")) {
                        activity.startActivity(Activity_Main.createIntentShowFooterURLScheme(activity, 0));
                    } else if (req.equals("prize")) {
                        activity.startActivity(Activity_Main.createIntentShowFooterURLScheme(activity, 2));
                    } else if (req.equals("purchase")) {
                        activity.startActivity(Activity_Main.createIntentShowFooterURLScheme(activity, 1));
                    } else if (req.equals("oauth_fb")) {
                        // Logs out of any earlier session first, so the click starts a fresh
                        // Facebook login; results reach callbackOAuthResult through
                        // fbOAuthCallback.
                        FacebookLogin.logout();
                        LoginButton btn = new LoginButton(activity);
                        fbOAuthCallback = FacebookLogin.jointResultCallback(callbackOAuthResult, btn);
                        btn.performClick();

                    } else if (req.equals("oauth_tw")) {
                        // Kept in a field so getTwitterButton can hand the button to the activity,
                        // which passes login results back to it.
                        buttonTwitterLogin = new TwitterLoginButton(activity);
                        buttonTwitterLogin.setCallback(TwitterLogin.createLoginCallback(callbackOAuthResult));
                        buttonTwitterLogin.performClick();
                    } else if (req.equals("oauth_gl")) {

                        // Created on first use and reused; the same client is used to sign out
                        // when the logout page URL is caught.
                        if (gglApiClient == null)
                            gglApiClient = createGoogleApiClient();

                        GoogleLogin.login(activity, gglApiClient);

                    } else if (req.equals("oauth_ln")) {
                        Log.d("Armiwa", "activity :: " + activity.getLocalClassName());
                        LineLogin.callLoginActivity(activity);
                    } else if (req.equals("oauth_yh")) {
                        YahooLogin.loginRequest(activity, callbackOAuthResult);
                    } else if (req.equals("cog")) {
                        Log.d("Armiwa","cogLogin token :: " + captureUrl.getQueryParameter("token"));
                        // Query values go straight into the join callback; the token is joined
                        // with "", so a missing token becomes the string "null" instead of null.
                        callbackOAuthResult.success(captureUrl.getQueryParameter("user_email"),captureUrl.getQueryParameter("user_name"),"" + captureUrl.getQueryParameter("token"),captureUrl.getQueryParameter("provider_id"), SNSLoginType.COG,"");
                    } else if (req.equals("ccsms_auth")) {
                        activity.startActivity(Activity_Main.createIntentShowFooter(activity, 3));
                    } else if (req.equals("session_expired")) {
                        activity.tryAutoLogin(activity, globals);
                    } else if (req.equals("change_locale")) {
                        // Only the first locale value is used, and an empty list does nothing. The
                        // locale page is then reloaded in the new language and history is cleared
                        // so back does not return to the old language; onPageCallback is called
                        // here without a null check.
                        List<String> localecode = captureUrl.getQueryParameters("locale");
                        if (localecode.size() > 0) {
                            LangUtil.SUPPORT_LANG lang = LangUtil.SUPPORT_LANG.toEnum(localecode.get(0));
                            MLString.chageLang(activity, lang);
                            globals.prefs.setWebViewUrl("");
                            view.loadUrl(Constants.WEBVIEW_HOST + "/" + LangUtil.getUserSettingLang() + "/settings/locale");
                            view.clearHistory();
                            onPageCallback.onChangelang();
                            activity.requestApiTicker(activity, globals);
                        }
                    } else if (req.equals("oauth_ap")) {
                        // The sign-in page loads inside this WebView; its redirect is caught
                        // further down by the /login/apple/callback branch.
                        view.loadUrl(AppleSignIn.createAuthorizationURI());
                        view.clearHistory();
                    } else if (req.equals("agreed")) {
                        // agreement_list is used up one entry per agreed call, and "terms" maps to
                        // the terms URL while any other value maps to the privacy policy. Example:
                        // [terms, privacy] loads terms, then privacy, and a third agreed opens
                        // game list 0.
                        if (globals.contents.agreement_list.size() > 0) {
                            String lang = LangUtil.getUserSettingLang().toString();
                            String urlPP = Constants.WEBVIEW_HOST + String.format("/%s%s", lang, URLs.URL_AGREEMENT_PRIVACY_POLICY.getValue());
                            String urlTC = Constants.WEBVIEW_HOST + String.format("/%s%s", lang, URLs.URL_AGREEMENT_TERMS.getValue());

                            String target = globals.contents.agreement_list.remove(0);
                            String targetUrl = target.equals("terms") ? urlTC : urlPP;

                            activity.startActivity(Activity_Web.createCallIntentTutorial(activity));
                            // WebView calls have to run on the UI thread, so the load is posted
                            // there.
                            activity.runOnUiThread(() -> view.loadUrl(targetUrl));
                        } else {
                            activity.startActivity(Activity_Main.createIntentShowGameList(activity, 0));
                            activity.finish();
                        }
                    } else if (req.equals("tjrewards")){
                        // When TapjoySettings reports it is not available, a localized toast is
                        // shown instead of the rewards placement.
                        if (TapjoySettings.getInstance().isAvailable()) {
                            TapjoySettings.getInstance().getPlacementTJRewards(activity, null);
                        } else {
                            globals.makeToast(MLString.localized("#not_ready"));
                            Log.d("## tapjoy", "Tapjoy is not available!!");
                        }
                    } else {
                        int game_id = 0;
                        try {
                            game_id = Integer.parseInt(captureUrl.getHost());
                        }catch( NumberFormatException e ) {
                            e.printStackTrace();
                        }
                        activity.startActivity(Activity_Main.createIntentShowGameList(activity,game_id));
                    }
                } else if (captureUrl.getScheme().equals("overlay")) {
                    String action = captureUrl.getSchemeSpecificPart().substring(2);
                    if (action.equals("close")) {
                        if (dialogInstance != null) {
                            dialogInstance.dismiss();
                        }
                        if (popup != null) {
                            popup.dismiss();
                        }
                    } else {
                        // Any other action name goes to ShowPopup, and the result is kept so a
                        // later close can dismiss it.
                        popup = activity.ShowPopup(activity, action, listener);
                    }
                } else if (captureUrl.getScheme().equals("browser")) {
                    Uri uri = Uri.parse(url.substring(10));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                } else if (captureUrl.getScheme().equals("intent")) {
                    // The external-app flag is set only when an app was actually started; a
                    // fallback page load does not set it.
                    if( onLoadIntentSchemeUrl(view, url) ) {
                        isStartedExternalApp = true;
                    }
                } else if (captureUrl.getScheme().equals("paypay")) {
                    // Consumed without any action, so URLs with this scheme never load in the
                    // WebView.
                    return true;
                } else if( url.equals(Constants.WEBVIEW_HOST+"/logout")) {
                    clearLoginData();

                    switch( globals.prefs.getOAuthLoginType() ){
                        case LINE:      { LineLogin.logout(activity); return false;}
                        case FACE_BOOK: { FacebookLogin.logout(); return false;}
                        case GOOGLE:    { GoogleLogin.logout(gglApiClient); return false;}
                        case TWITTER:   { TwitterLogin.logout(); return false;}
                        case YAHOO:     { YahooLogin.logout();return false;}
                        default:        { return false;}
                    }
                } else if (captureUrl.getScheme().equals("tel")) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, captureUrl);
                    activity.startActivity(intent);
                } else {
                    // A URL that contains this fragment is opened externally and the WebView does
                    // not load it; any other URL loads normally.
                    int r = url.indexOf("mobadme.jp/cl");
                    if (r == -1) {
                        // The sign-in redirect is parsed and reported to the join callback, and
                        // the method still returns false, so the callback page loads as well.
                        if( url.contains(Constants.WEBVIEW_HOST + "/login/apple/callback")){
                            AppleSignIn.setCallbackParam(captureUrl);
                            callbackOAuthResult.success(AppleSignIn.getEmail(), "", AppleSignIn.getIdToken(), AppleSignIn.getProviderId(), SNSLoginType.APPLE,"");
                        } else {
                            // Only the exact login page URL with auto-login on opens the main
                            // screen on footer 2, and the login page still loads behind it.
                            if( url.equals(Constants.WEBVIEW_HOST + "/login")){
                                if( globals.prefs.getAutoLoginFlag()){
                                    activity.startActivity(Activity_Main.createIntentShowFooter(activity, 2));
                                }
                            }
                        }
                        return false;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                    }
                }
                // Reached by every branch that did not return early, so the WebView does not load
                // the URL.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.getCookie(url);
                progBar.setVisibility(View.GONE);
                if (isErrorPage) {
                    isErrorPage = false;
                    // After an ERROR_UNKNOWN load, history is cleared and the first entry of the
                    // back-forward list (index 0, the oldest) is loaded. The flag is reset first,
                    // so only one retry is triggered per error.
                    String prevUrl = view.copyBackForwardList().getItemAtIndex(0).getUrl();
                    view.clearHistory();
                    view.loadUrl(prevUrl);
                }
                // History is cleared after the page finishes, because clearing before the load
                // would keep the entry being loaded.
                if (isClearHistory) {
                    view.clearHistory();
                    isClearHistory = false;
                }

                if (onPageCallback != null) onPageCallback.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only ERROR_UNKNOWN arms the retry in onPageFinished; other error codes leave the
                // error page showing.
                if (errorCode == ERROR_UNKNOWN) {
                    isErrorPage = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The request-based overload forwards to the older one, so both platform paths
                // share the same check.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown here and hidden in onPageFinished, so it stays visible for the whole load.
                progBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);

                if (onPageCallback != null) onPageCallback.onPageStarted(view, url);
            }

            // Adds CATEGORY_BROWSABLE and clears component and selector, so only apps that accept
            // browsable implicit intents can match. A URL that cannot be parsed returns false.
            // With no matching app, browser_fallback_url is loaded here and false is returned, so
            // no external launch is recorded.
            private boolean onLoadIntentSchemeUrl(final WebView view, String url) {

                Log.d("## intent", url);

                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } catch (URISyntaxException e) {
                }
                if (intent == null)
                    return false;
                if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    activity.startActivity(intent);
                    return true;
                }

                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (TextUtils.isEmpty(fallbackUrl))
                    return false;

                view.loadUrl(fallbackUrl);
                // Clearing history after the fallback load keeps the back action from returning to
                // the page that sent the intent URL.
                view.clearHistory();

                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The reported certificate must first match a bundled one by its string form, and
                // then on every key saved in the bundled certificate's state bundle. The first
                // full match lets the load continue; otherwise the load is cancelled.
                SslCertificate invalidCert = error.getCertificate();
                Bundle invalidCertBundle = SslCertificate.saveState(invalidCert);
                for (SslCertificate cert : certificates) {
                    if (TextUtils.equals(invalidCert.toString(), cert.toString())) {
                        boolean isMatched = true;
                        Bundle bundle = SslCertificate.saveState(cert);
                        Set<String> keys = bundle.keySet();
                        for (String key : keys) {
                            Object a = invalidCertBundle.get(key);
                            Object b = bundle.get(key);
                            // Byte-array values are compared by content, since equals on arrays
                            // only compares identity.
                            if (a instanceof byte[] && b instanceof byte[]) {
                                if (!Arrays.equals((byte[]) a, (byte[]) b)) {      // byte[] is Array of byte.
                                    isMatched = false;
                                }
                            } else if (a != null && !a.equals(b)) {
                                isMatched = false;
                            }
                        }
                        if (isMatched) {
                            handler.proceed();      // Certificate matches a bundled one
                            return;
                        }
                    }
                }
                // Reached when no bundled certificate matched, so the page is not loaded.
                handler.cancel();
                error.getPrimaryError();
            }
        };
        return wvc;
    }

    /**
     * Returns a new client on each call; urlLoading keeps its first one in gglApiClient.
     */
    public GoogleSignInClient createGoogleApiClient(){
        return GoogleLogin.getApiClient(activity);
    }

    
    /**
     * success stores the nickname, provider type (NONE clears it), token, mail, provider id and
     * secret in prefs, then starts email auth with an empty password for NONE or OAuth login
     * otherwise. The OAuth request is passed no credentials, so it depends on the values just
     * stored. failure only shows a toast.
     */
    public Activity_Web.RequestCallback createJoinRequestCallback(Globals globals, Activity_Base activity ){
        return new Activity_Web.RequestCallback(){
            @Override
            public void success(String mailAddress, String nick, String accessToken, String providerId, SNSLoginType type, String providerSecret) {
                globals.prefs.setUserNick(nick);
                switch (type){
                    case NONE:
                        globals.prefs.clearOAuthLogin();
                        break;
                    default:
                        globals.prefs.setOAuthLogin(type);
                        break;
                }
                type.getProviderName();
                globals.prefs.setAccessToken(accessToken);
                globals.prefs.setMailAddress(mailAddress);
                globals.prefs.setOAuthProviderID(providerId);
                globals.prefs.setOAuthProviderSecret(providerSecret);
                if(type == SNSLoginType.NONE){
                    Log.d("Armiwa", "joinDebug 1");
                    Activity_Intro.requestApiEmailRequestAuth(activity, Globals.getInstance(activity), mailAddress, "", createLoginCallback(activity, true));
                }else{
                    Log.d("Armiwa", "SNS Login - 1");
                    Activity_Intro.requestApiOAuthLogin(activity, Globals.getInstance(activity), createLoginCallback(activity, true));
                }

                Log.d("Armiwa", "auth mail address: " + mailAddress);

            }

            @Override
            public void failure(String message) {
                globals.makeToast(message);
                Log.d("Armiwa", "createJoinRequestCallback fail :: " + message);
            }
        };
    }
    
    /**
     * onHttpFinished branches on reqData.result. When isAutoMove is true the activity is finished
     * after every result, including the default case, which first opens the tutorial screen.
     */
    public Connects.HttpCallback createLoginCallback( Activity_Base activity, boolean isAutoMove )
    {
        return new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs url, ResponseBase reqData, String jsonString) {
                activity.dismissViewProgress();
                UtilLog.info("Result : "+reqData.result);
                int result = reqData.result;
                IntroSettingHelper introSettingHelper = new IntroSettingHelper(activity);
                switch(result){
                    // Settings from the response are applied; on success auto-login is turned on,
                    // and the agreement screen opens if agreements are still pending, otherwise
                    // the main screen.
                    case 2030:
                        introSettingHelper.setIntroSettingListener(new IntroSettingHelper.IntroSettingListener() {
                            @Override
                            public void onSuccess() {
                                globals.prefs.setAutoLoginFlag(true);
                                //この中に利用規約が再度ある
                                ArrayList<String> agreements = globals.contents.agreement_list;
                                if(agreements != null && agreements.size() != 0){
                                    activity.startActivity(Activity_Web.createCallIntentAgreement(activity));
                                }else{
                                    Activity_Intro.moveMain(activity);
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                        introSettingHelper.setData(reqData, jsonString);
                        break;

                    // Reloads the current URL; WebView calls must run on the UI thread, hence
                    // runOnUiThread.
                    case 2007:
                        Log.d("Armiwa", "code 2007 - 1");
                        activity.runOnUiThread(() -> {
                            view.loadUrl(view.getUrl());
                        });
                        break;
                    // Same settings step as 2030, but it does not check pending agreements and
                    // moves to the main screen only when isAutoMove is true.
                    case 200:
                        introSettingHelper.setIntroSettingListener(new IntroSettingHelper.IntroSettingListener() {
                            @Override
                            public void onSuccess() {
                                globals.prefs.setAutoLoginFlag(true);
                                if (isAutoMove) {
                                    Activity_Intro.moveMain(activity);
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                        introSettingHelper.setData(reqData, jsonString);
                        break;
                    // Any other result opens the tutorial web screen.
                    default:
                        activity.startActivity(Activity_Web.createCallIntentTutorial(activity));
                }
                if (isAutoMove) {
                    activity.finish();
                }
            }

            @Override
            public void onHttpTimeout(URLs url, String errmsg) {
                activity.dismissViewProgress();
                UtilLog.info("Timeout");
                globals.makeToastUIThread(activity, errmsg);
            }

            @Override
            public void onHttpFailed(URLs url, String message, String errcode, ResponseBase reqData)
            {
                activity.dismissViewProgress();
                UtilLog.info("Failed");
                // An empty error code is treated as "2006", so a failure without a code lands on
                // the login page.
                errcode = TextUtils.isEmpty(errcode) ? "2006" : errcode;
                globals.makeToastUIThread(activity, message);
                switch( Integer.parseInt(errcode) )
                {
                    // With the yahoo provider stored, its login activity is closed; any other
                    // provider reloads the current page.
                    case 2007:
                        String loginProvider = globals.prefs.getOAuthLoginType().getProviderName();
                        Log.d("Armiwa", "code 2007 - 1");
                        if( loginProvider.equals("yahoo") ) {
                            YahooLogin.closeYActivity();
                        } else {
                            activity.runOnUiThread(() -> {
                                view.reload();
                            });
                            }
                        break;
                    // Loads the login page on the UI thread.
                    case 2006:
                        activity.runOnUiThread(() -> {
                            view.loadUrl(Constants.WEBVIEW_HOST + URLs.URL_LOGIN.getValue());
                        });
                        break;
                    // Builds the registration URL from values the join callback stored in prefs;
                    // the format gets host, language, provider name, nickname, mail and provider
                    // id, in that order. Codes not listed here only show the toast.
                    case 2005:
                        String oauthType = globals.prefs.getOAuthLoginType().getProviderName();
                        String tempUserNick = globals.prefs.getUserNick();
                        String tempUserEmail = globals.prefs.getMailAddress();
                        String providerID = globals.prefs.getOAuthProviderID();
                        String lang = LangUtil.getUserSettingLang().toString();
                        String url2 = String.format(URLs.URL_REGISTED_OAUTH_FORMAT.getValue(), Constants.WEBVIEW_HOST, lang, oauthType, tempUserNick, tempUserEmail, providerID);
                        activity.runOnUiThread(() -> {
                            view.loadUrl(url2);
                        });
                }
            }
        };
    }

    /**
     * Each call installs a new client, whose callbacks read progBar, so setProgBar must come
     * first.
     */
    public void setDefaultWebClient() {
        view.setWebViewClient(createWebViewClient());
    }

    public void setDialogInstance(Dialog mDialog) {
        dialogInstance = mDialog;
    }

    /**
     * Null until an oauth_fb URL has been handled.
     */
    public CallbackManager getCallbackManagerFB() {
        return fbOAuthCallback;
    }

    public TwitterLoginButton getTwitterButton() {
        return buttonTwitterLogin;
    }

    /**
     * Resets the OAuth type, auto-login, session id and link flag in prefs. Also clears the
     * WebView cache (true includes disk files), its history and all cookies, so the next page
     * starts with no server session.
     */
    private void clearLoginData(){
        globals.prefs.clearOAuthLogin();
        globals.prefs.setAutoLoginFlag(false);
        globals.prefs.setPHPSESSID("");
        globals.prefs.setLink(false);
        view.clearCache(true);
        view.clearHistory();
        CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
    }

}
