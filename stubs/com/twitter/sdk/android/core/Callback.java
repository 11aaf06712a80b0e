package com.twitter.sdk.android.core;

/**
 * STAND-IN for Twitter Kit's Callback (Twitter Kit is discontinued and not served here; see
 * identity/TwitterLoginButton): success with a Result, or failure with a TwitterException.
 */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
