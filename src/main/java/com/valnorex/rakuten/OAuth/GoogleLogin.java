/*
 * Handles Google sign-in in steps: getApiClient builds one shared client requesting email, login
 * starts its sign-in activity with REQUEST_LOGIN, and the caller hands the result to
 * handleSignInResult. On success getToken fetches an OAuth token for the profile and email scopes
 * on a background thread and reports email, name, id and token to the callback; failures report
 * failure instead.
 */
package com.valnorex.rakuten.OAuth;

import android.accounts.Account;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Web;
import com.valnorex.rakuten.global.SNSLoginType;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.io.IOException;

public class GoogleLogin {

    public static final int REQUEST_LOGIN = 2000;

    /**
     * Created lazily once and reused afterwards, so the options and the activity from the first
     * call stay in effect.
     */
    private static GoogleSignInClient mSignInClient;

    public static GoogleSignInClient getApiClient(Activity_Base activity) {
        if (mSignInClient == null) {
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            mSignInClient = GoogleSignIn.getClient(activity, signInOptions);
        }
        return mSignInClient;
    }

    public static void login(Activity_Base activity, GoogleSignInClient signInClient) {
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, REQUEST_LOGIN);
    }

    public static void logout(GoogleSignInClient signInClient) {
        signInClient.signOut();
    }

    public static void handleSignInResult(GoogleSignInResult result, Activity_Web.RequestCallback callback, Activity_Base activity) {
        Log.d("test_dev", "handleSignInResult:" + result.isSuccess());
        // With no callback the result is dropped and no token is fetched.
        if(callback == null) return;
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            getToken(activity, acct, callback);
        } else {
            // The failure message is the numeric status code as text, so status 7 is sent as the
            // string "7".
            callback.failure(result.getStatus().getStatusCode() + "");
        }
    }

    public static void getToken(Activity_Base activity, GoogleSignInAccount signInAccount, Activity_Web.RequestCallback callback){
        // The token call blocks on the network, so it runs in doInBackground and the callback is
        // invoked from onPostExecute on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // Only the email reaches getToken, as the account name; the account type
                    // string here is not passed on.
                    Account account = new Account(signInAccount.getEmail(), "accountType");
                    String scopes = "oauth2:profile email";
                    String token = GoogleAuthUtil.getToken(activity, account.name, scopes);
                    return token;
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (UserRecoverableAuthException e) {
                    // When the user must grant consent, the SDK's intent is started for result and
                    // the method still returns null, so the callback receives failure at once.
                    activity.startActivityForResult(e.getIntent(), 55664);
                } catch (GoogleAuthException e) {
                    e.printStackTrace();
                }
                return null;
            }
            protected void onPostExecute(String token) {
                if (token == null) {
                    callback.failure("");
                    return;
                }
                callback.success(
                        signInAccount.getEmail(),
                        signInAccount.getDisplayName(),
                        token,
                        signInAccount.getId(),
                        SNSLoginType.GOOGLE,
                        ""
                );
            };
        }.execute();
    }
}
