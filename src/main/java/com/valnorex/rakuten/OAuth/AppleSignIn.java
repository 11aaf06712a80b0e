/*
 * Runs an Apple sign-in through a browser redirect, keeping all state in static fields.
 * createAuthorizationURI must come first: it clears the sign-in flag and makes a fresh random
 * state. The redirect URI then goes to setCallbackParam, which reads token, code and state and
 * decodes email and subject; isSignInOk and the getters report the last callback.
 */
package com.valnorex.rakuten.OAuth;

import android.net.Uri;
import android.util.Base64;

import java.util.UUID;

import org.json.JSONObject;

public class AppleSignIn {

    public static String APPLE_ID_DOMAIN = "appleid.apple.com";
    public static String AUTHORIZATION_URI = "https://appleid.apple.com/auth/authorize";
    private static String state = UUID.randomUUID().toString();
    private static String idToken = "";
    private static String code = "";
    private static String stateBack = "";
    private static String email = "";
    private static String providerId = "";
    private static boolean signIn = false;

    public static String createAuthorizationURI() {
        signIn = false;
        state = UUID.randomUUID().toString();
        return Uri.parse(AUTHORIZATION_URI)
                .buildUpon()
                .appendQueryParameter("response_type", "code id_token")
                .appendQueryParameter("client_id", "YOUR_APPLE_SERVICES_ID")
                .appendQueryParameter("redirect_uri", "https://app.example/login/apple/callback")
                .appendQueryParameter("state", state)
                .appendQueryParameter("response_mode", "fragment")
                .build()
                .toString();
    }

    public static void setCallbackParam(Uri uri){
        // The values come back in the URI fragment, so prefixing "?" lets Uri parse the fragment
        // as a query string.
        Uri params = Uri.parse("?" + uri.getFragment());
        idToken = params.getQueryParameter("id_token");
        code = params.getQueryParameter("code");
        stateBack = params.getQueryParameter("state");

        // Email and provider id are cleared first so a failed token parse leaves them empty rather
        // than holding an earlier user's values.
        email = "";
        providerId = "";
        parseToken(idToken);
        // Success needs the returned state to equal the one sent and at least one of id_token or
        // code; it does not depend on parseToken succeeding.
        signIn = stateBack != null && state.equals(stateBack) && (idToken != null || code != null);
    }

    private static boolean parseToken(String idToken){
        try {
            String[] parts = idToken.split("\\.");
            if(parts.length != 3){
                return false;
            }

            // Only the middle segment, the payload, is decoded as URL-safe Base64 and read as
            // JSON; email is optional, while a missing sub throws and makes this return false.
            String body = new String(Base64.decode(parts[1], Base64.URL_SAFE));
            JSONObject info = new JSONObject(body);
            email = "";
            if (info.has("email")) {
                email = info.getString("email");
            }
            providerId = info.getString("sub");
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSignInOk(){
        return signIn;
    }

    public static String getIdToken(){
        return idToken;
    }
    public static String getCode(){
        return code;
    }
    public static String getEmail(){
        return email;
    }
    public static String getProviderId(){
        return providerId;
    }
}
