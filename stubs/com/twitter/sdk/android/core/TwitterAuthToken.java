package com.twitter.sdk.android.core;

/**
 * STAND-IN for Twitter Kit's TwitterAuthToken (see identity/TwitterLoginButton): the OAuth 1.0a
 * token and secret of a session.
 */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
