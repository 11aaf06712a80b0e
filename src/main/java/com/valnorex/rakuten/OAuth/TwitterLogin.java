/*
 * Builds the Twitter login callback: on success it forwards user name, id, auth token and token
 * secret to the request callback with an empty email, and on failure the exception message. logout
 * clears the active Twitter session.
 */
package com.valnorex.rakuten.OAuth;

import android.util.Log;

import com.valnorex.rakuten.Activity_Web;
import com.valnorex.rakuten.global.SNSLoginType;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLogin {

    public static final int REQUEST_LOGIN = 140;

    public static Callback<TwitterSession> createLoginCallback(Activity_Web.RequestCallback callback){
        return new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Log.d("test_dev", "Twitter: login success");
                if(callback != null) {
                    // Token and secret both come from the session's auth token and go in the token
                    // and last arguments of success.
                    String token = result.data.getAuthToken().token;
                    String userName = result.data.getUserName();
                    // The numeric user id becomes text by concatenation, e.g. 12345 becomes
                    // "12345".
                    String userId = "" + result.data.getUserId();
                    String secret = "" + result.data.getAuthToken().secret;
                    callback.success("", userName, token, userId, SNSLoginType.TWITTER, secret);
                }
            }
            @Override
            public void failure(TwitterException e) {
                Log.d("test_dev", "Twitter: login failure");
                if(callback != null) callback.failure(e.getMessage());
            }
        };
    }

    public static void logout(){
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }
}
