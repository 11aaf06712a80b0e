/*
 * Wraps the LINE SDK login for one configured channel id. callLoginActivity starts the SDK login
 * screen with REQUEST_LOGIN, and the returned intent goes to onResult, which reports display name,
 * access token and user id, or an error message on failure. logout and getAccessToken each build a
 * fresh API client for the same channel.
 */
package com.valnorex.rakuten.OAuth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valnorex.rakuten.Activity_Web;
import com.valnorex.rakuten.global.SNSLoginType;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineLogin {

    public static final int REQUEST_LOGIN = 1000;

    private static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";

    public static void callLoginActivity(Activity activity) {
        Log.d("DevLine","Line callLoginActivity");
        // LINE SDKのAPIより、ログイン用のIntentを取得
        Intent loginIntent = LineLoginApi.getLoginIntent(activity, LINE_CHANNEL_ID);
        activity.startActivityForResult(loginIntent, REQUEST_LOGIN);
    }

    public static void onResult(Activity_Web.RequestCallback callback, int resultCode, Intent data) {
        Log.d("DevLine","Line Login onResult resultCode :: " + resultCode);

        if(callback != null) {
            // The outcome is read from the intent alone; resultCode is only logged.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // LINE gives no email here, so an empty email and an empty last argument are
                    // passed.
                    callback.success(
                            "",
                            result.getLineProfile().getDisplayName(),
                            result.getLineCredential().getAccessToken().getAccessToken(),
                            result.getLineProfile().getUserId(),
                            SNSLoginType.LINE,
                            ""
                    );
                    break;

                // Cancel and every other response code are handled the same way, passing the SDK's
                // error message to failure.
                case CANCEL:
                    callback.failure(result.getErrorData().getMessage());
                    break;
                default:
                    callback.failure(result.getErrorData().getMessage());
                    break;
            }
        }
    }

    public static void logout(Context context){
        LineApiClient lineApiClient = new LineApiClientBuilder(context, LINE_CHANNEL_ID).build();
        if (lineApiClient != null) {
            lineApiClient.logout();
        }
    }

    /**
     * Returns an empty string unless the SDK reports a current token successfully.
     */
    public static String getAccessToken(Context context){
        String accessToken = "";
        LineApiClient lineApiClient = new LineApiClientBuilder(context, LINE_CHANNEL_ID).build();
        if (lineApiClient != null) {
            LineApiResponse<LineAccessToken> response = lineApiClient.getCurrentAccessToken();
            if (response.isSuccess()) {
                accessToken = response.getResponseData().getAccessToken();
            }
        }
        return accessToken;
    }
}
