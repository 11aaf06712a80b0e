package com.twitter.sdk.android.core;

/**
 * STAND-IN for Twitter Kit's Result (see identity/TwitterLoginButton): the data of a success.
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
