package com.linecorp.linesdk;

/**
 * STAND-IN for the LINE SDK's LineAccessToken (see auth/LineLoginApi).
 */
public class LineAccessToken {
    private final String accessToken;

    public LineAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
