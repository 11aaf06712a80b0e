/*
 * Connects a Facebook login button to a request callback. On successful login a Graph API request
 * for the user's id fetches name and email asynchronously, and only its response calls
 * callback.success; cancel and error go to callback.failure. The caller keeps the returned
 * CallbackManager and passes activity results to it, since that is how the registered callback is
 * reached.
 */
package com.valnorex.rakuten.OAuth;

import android.os.Bundle;

import com.valnorex.rakuten.Activity_Web;
import com.valnorex.rakuten.global.SNSLoginType;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin {
    public static final int REQUEST_LOGIN = 0xFACE;

    public static CallbackManager jointResultCallback(final Activity_Web.RequestCallback callback, LoginButton loginButton){

        CallbackManager callbackManager = CallbackManager.Factory.create();

        // パーミッションの設定
        loginButton.setReadPermissions("public_profile");
        loginButton.setReadPermissions("email");

        // コールバック登録
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The request targets the logged-in user's id with the current access token; the
                // lambda runs when the asynchronous request completes.
                GraphRequest request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        loginResult.getAccessToken().getUserId(),
                        null,
                        HttpMethod.GET,
                        response -> {
                            // JSONオブジェクトを宣言
                            JSONObject json;
                            // With empty-string defaults, a JSON error still reports success,
                            // carrying whatever fields were read before the failure.
                            String email = "";
                            String userName = "";
                            try {
                                //ログイン非同期処理の結果から取得したログインしているユーザーの情報をjsonオブジェクトとして取得
                                json = response.getJSONObject();
                                // jsonオブジェクトから情報を取得
                                email = json.getString("email");
                                // ユーザー名は姓＋名の間にスペースを入れる
                                String lastName = json.getString("last_name");
                                String firstName = json.getString("first_name");
                                // The family name comes first, so last_name A and first_name B
                                // give "A B".
                                userName = lastName + " " + firstName;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Success passes the Facebook user id and the current token, with an
                            // empty last argument, which the Twitter flow fills with its token
                            // secret.
                            if(callback != null) callback.success(
                                    email,
                                    userName,
                                    AccessToken.getCurrentAccessToken().getToken(),
                                    loginResult.getAccessToken().getUserId(),
                                    SNSLoginType.FACE_BOOK,
                                    "");
                        });

                //送るパラメータを指定
                Bundle parameters = new Bundle();
                //ユーザーからどんな情報が欲しいのかを設定
                parameters.putString("fields", "id, first_name, last_name, email, birthday");
                // The fields listed here decide what the response JSON holds; email appears only
                // when that permission was granted.
                parameters.putString("locale", "ja_JP");

                request.setParameters(parameters);
                //非同期処理を実行
                request.executeAsync();
            }
            @Override
            public void onCancel() {
                // Cancel is reported as the fixed message "cancel", letting callers tell it apart
                // from SDK error messages.
                if(callback != null) callback.failure("cancel");
            }
            @Override
            public void onError(FacebookException e) {
                if(callback != null) callback.failure(e.getMessage());
            }
        });
        return callbackManager;
    }

    public static void logout(){
        LoginManager.getInstance().logOut();
    }
}
