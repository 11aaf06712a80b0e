package com.linecorp.linesdk;

/**
 * STAND-IN for the LINE SDK's LineCredential (see auth/LineLoginApi): a signed-in user's token.
 */
public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
