/*
 * Runs one HTTP request to the backend on its own thread and hands the reply to a callback set by
 * the caller. The constructor stores the request and starts a 10-second timer. run() shows an
 * optional progress view, sends a GET or form POST through a shared OkHttpClient and parses the
 * body with Gson into ResponseBase. It then goes through dismissProgress to sendData, which picks
 * the success or failure callback from the JSON "result" field. An interceptor adds the stored
 * PHPSESSID to each request, and saveCookie records new ones from responses, so callbacks should
 * be set before start().
 */
package com.valnorex.rakuten.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.global.Connects;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.global.Values;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class RequestHttpThread extends Thread {

    /**
     * Called with host plus path once sendData has dispatched the result callbacks for this
     * request.
     */
    public interface ThreadPoolCallback {
        public void onFinished(String url);
    }

    private Context context;
    private URLs url;
    private String host = "";
    private HashMap<String, String> params;
    private boolean isProg = false;
    private boolean isPost = false;
    private Connects.HttpCallback callback;
    private ThreadPoolCallback threadPoolCallback;
    /**
     * Built lazily by getHttpClient and then reused by every instance.
     */
    private static OkHttpClient client;
    private Timer timer;
    /**
     * Set by the timer thread after 10 seconds. It is volatile so the thread that later runs
     * sendData sees it, and once it is set the normal result callback is suppressed.
     */
    private volatile boolean timedOut = false;
    /**
     * Static and replaced by each constructor, so the shared interceptor reads the session through
     * the Globals created most recently.
     */
    private static Globals globals;

    public RequestHttpThread(Context context, String host, URLs url,
                                HashMap<String, String> params, boolean isProg, boolean isPost, boolean isRetry) {
        this.context = context;
        this.url = url;
        this.host = host;
        this.params = params;
        this.isProg = isProg;
        this.isPost = isPost;

        globals = new Globals(context);

        Log.d("## API-REQUEST", "URL: " +host + url.getValue());
        // The timer starts at construction, not at start(), so any delay before the thread runs
        // counts toward the 10 seconds.
        startTimer();
    }

    /**
     * Returns the cached client or builds one with 30-second connect, read and write timeouts, one
     * connection spec, BASIC logging and a cookie interceptor. Any setup exception is rethrown
     * unchecked.
     */
    private static OkHttpClient getHttpClient(){
        if(client != null)
            return client;

        try {
            // OkHttp negotiates only those listed protocol versions that the platform socket also
            // supports.
            final ConnectionSpec tls12 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0, TlsVersion.SSL_3_0)
                    .build();

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .connectionSpecs(Collections.singletonList(tls12))
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();


                            // With no stored session an empty value is used, so the Cookie header
                            // is still added, just empty.
                            String phpSession = "";
                            if(globals.prefs.getPHPSESSID().length() > 0){
                                phpSession = globals.prefs.getPHPSESSID();
                            }

                            // The stored value is the whole Set-Cookie line kept by saveCookie,
                            // sent unchanged as the Cookie header.
                            Request newRequest = request.newBuilder()
                                    .addHeader("Cookie", phpSession)
                                    .build();

                            return chain.proceed(newRequest);
                        }
                    });

            // On API level 21 and below a custom SSL socket factory is installed. Its trust
            // manager forwards each check to the platform default, and hostnames go through the
            // default HttpsURLConnection verifier.
            if (Build.VERSION.SDK_INT <= 21) {
                Log.w("## okhttp", "ignore trust. android sdk ver=" + Build.VERSION.SDK_INT);

                final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                tmf.init((KeyStore) null);
                final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

                final TrustManager[] trustAllCerts = new TrustManager[] {
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                                defaultTrustManager.checkClientTrusted(chain, authType);
                            }

                            @Override
                            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                                defaultTrustManager.checkServerTrusted(chain, authType);
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return defaultTrustManager.getAcceptedIssuers();
                            }
                        }
                };

                final SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustAllCerts, new SecureRandom());
                final SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
                // The same trust manager instance given to the context is also passed to OkHttp,
                // which uses it to clean certificate chains.
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            }

            // Cached in the static field so later calls return it without rebuilding.
            client = builder.build();
            return client;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setCallback(Connects.HttpCallback callback){
        this.callback = callback;
    }

    public void setThreadPoolCallback(ThreadPoolCallback callback){
        this.threadPoolCallback = callback;
    }

    @Override
    public void run() {
        // No Runnable was given to the Thread constructor, so this call does nothing.
        super.run();

        showProgress();

        ResponseBase responseBase = null;
        String jsonResult = "";
        // Any network, I/O or parse failure leaves responseBase null and jsonResult either empty
        // or the raw body. Both still reach dismissProgress, so the caller is always notified.
        try {
            if(isPost) {
                jsonResult = httpPost();
            }else {
                jsonResult = httpGet();
            }
            // Cancelling stops a late timeout, but if 10 seconds have already passed, timedOut
            // stays true.
            timer.cancel();

            Log.d("Armiwa", url.getValue()+"jsonResult: " + jsonResult);

            responseBase = new Gson().fromJson(jsonResult, ResponseBase.class);

        } catch (Exception e) {
            timer.cancel();
            // Logs context to Crashlytics and prints the stack trace, then execution continues to
            // dismissProgress.
            FirebaseCrashlytics MyCrashlytics = FirebaseCrashlytics.getInstance();
            MyCrashlytics.setCustomKey("TNK-LOG", "ValnoRex: " + url.getValue());
            MyCrashlytics.setCustomKey("TNK-LOG", "run message: " + e.getMessage());
            MyCrashlytics.setCustomKey("TNK-LOG", "run response: " + jsonResult);
            e.printStackTrace();
        }

        dismissProgress(responseBase, jsonResult);

    }

    /**
     * Decides the outcome from the raw JSON. "result" is read first, and Values.isSuccessHttp
     * picks onHttpFinished or onHttpFailed. A failure message comes from the parsed ResponseBase
     * or, if that is null, from the JSON "message" field.
     */
    private void sendData(final ResponseBase responseBase, String jsonResult){
        // After a timeout the caller has already had onHttpTimeout, so the callback is nulled
        // locally to avoid a second notification. threadPoolCallback still fires.
        final Connects.HttpCallback callback = timedOut ? null : this.callback;
        String result = "";
        try {
            // An empty or non-JSON body throws here and lands in the catch, which reports
            // onHttpFailed with an empty message and a result that is still empty.
            JSONObject object = new JSONObject(jsonResult);
            result = object.getString("result");

            if (Values.isSuccessHttp(result)) {
                if(callback != null)
                    callback.onHttpFinished(url, responseBase, jsonResult);
            }else{
                if(callback != null) {
                    if(responseBase != null)
                        callback.onHttpFailed(url, responseBase.message, result, responseBase);
                    else
                        callback.onHttpFailed(url, object.getString("message"), result, responseBase);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics MyCrashlytics = FirebaseCrashlytics.getInstance();
            MyCrashlytics.setCustomKey("TNK-LOG", "ValnoRex: " + url.getValue());
            MyCrashlytics.setCustomKey("TNK-LOG", "run message: " + e.getMessage());
            MyCrashlytics.setCustomKey("TNK-LOG", "run response: " + jsonResult);
            e.printStackTrace();
            if(callback != null)
                callback.onHttpFailed(url, "", result, responseBase);
        }

        // Reached on success, failure and timeout alike, so completion is reported for every
        // request.
        if(threadPoolCallback != null) {
            threadPoolCallback.onFinished(host + url.getValue());
        }
    }

    /**
     * Runs only when isProg is set. The context is cast to Activity and Activity_Base, and any
     * failure, such as a wrong cast, is silently ignored.
     */
    private void showProgress(){
        try {
            if (isProg) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity_Base) context).showViewProgress();
                    }
                });
            }
        }catch (Exception e){}
    }

    /**
     * With isProg set, sendData runs on the UI thread, after the dialog's dismiss listener fires
     * if the dialog was showing. Without it, sendData runs directly on this worker thread, so the
     * thread that callbacks run on depends on isProg.
     */
    private void dismissProgress(final ResponseBase responseBase, final String jsonResult){
        try {
            if (isProg) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is registered before dismissing so the result is delivered
                        // only after the dialog is gone.
                        if(((Activity_Base) context).isShowingProgress()) {
                            ((Activity_Base) context).setOnDismissListenerProgress(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    sendData(responseBase, jsonResult);
                                }
                            });
                            ((Activity_Base) context).dismissViewProgress();
                        }else{
                            sendData(responseBase, jsonResult);
                        }
                    }
                });

            }else{
                sendData(responseBase, jsonResult);
            }
        }catch (Exception e){
            FirebaseCrashlytics MyCrashlytics = FirebaseCrashlytics.getInstance();
            MyCrashlytics.setCustomKey("TNK-LOG", "ValnoRex: " + url.getValue());
            MyCrashlytics.setCustomKey("TNK-LOG", "run message: " + e.getMessage());
            MyCrashlytics.setCustomKey("TNK-LOG", "run response: " + jsonResult);
            e.printStackTrace();
            sendData(responseBase, jsonResult);
        }
    }

    /**
     * A one-shot 10-second timer, shorter than the client's 30-second timeouts, so a slow request
     * reports onHttpTimeout first while the HTTP call goes on.
     */
    private void startTimer(){
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                interrupted();
                // Set before the callback so that a reply arriving later sees it in sendData and
                // sends no second result.
                timedOut = true;
                if(callback != null)
                    callback.onHttpTimeout(url, "");
            }
        };
        timer.schedule(task, 10000);
    }

    /**
     * Form-encodes each entry of params with addEncoded, which treats the values as already
     * URL-encoded, and returns the body text whatever the HTTP status.
     */
    private String httpPost() throws Exception{
        if(client == null) {
            client = getHttpClient();
        }

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(host + url.getValue());

        FormBody.Builder formBuilder = new FormBody.Builder();
        for (String key : params.keySet()) {
            formBuilder.addEncoded(key, params.get(key));
        }
        RequestBody formBody = formBuilder.build();
        builder.post(formBody);


        Request request = builder.build();

        // Runs synchronously on this thread. Cookies are saved before the body is read, and a
        // non-2xx status comes back as body text, not an exception.
        Response response = client.newCall(request).execute();
        String html = "";

        saveCookie(response);

        html = response.body().string();

        return html;
    }

    private String httpGet() throws Exception{
        if(client == null) {
            client = getHttpClient();
        }

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        // This local url shadows the field, so the field is reached as this.url.
        String url = host + this.url.getValue();

        // The first parameter is joined with "?" and later ones with "&", chosen by whether the
        // string still equals the bare base. Values are appended without encoding; for example,
        // base "h/p" with {a=1, b=2} gives "h/p?a=1&b=2" in HashMap iteration order.
        for (String key : params.keySet()) {
            if (url.equals(host + this.url.getValue())) {
                url += "?" + key + "=" + params.get(key);
            } else {
                url += "&" + key + "=" + params.get(key);
            }
        }

        UtilLog.info("http get requestUrl : " + url);

        builder.url(url);

        builder.get();

        okhttp3.Request request = builder.build();
        String html = "";

        Response response = client.newCall(request).execute();

        saveCookie(response);

        html = response.body().string();

        return html;
    }

    /**
     * Copies every Set-Cookie header to the WebView CookieManager for Constants.WEBVIEW_HOST.
     * Headers naming PHPSESSID are also stored in prefs unless they contain "delete" or have
     * nothing after the first "=".
     */
    private void saveCookie(Response response){
        List<String> cookies = response.headers("Set-Cookie");

        for ( String cookie : cookies ) {
            if(cookie.contains("PHPSESSID")) {
                Log.d("Armiwa", "PHPSESSID received");
                // split("=") drops trailing empty parts, so "PHPSESSID=abc; path=/" gives 3 parts
                // and is saved, while "PHPSESSID=" gives 1 and is skipped.
                if(!cookie.contains("delete") && cookie.split("=").length > 1){
                    Log.d("Armiwa", "PHPSESSID saved");
                    globals.prefs.setPHPSESSID(cookie);
                }
            }

            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            manager.setCookie(Constants.WEBVIEW_HOST, cookie);

        }
    }
}
