package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;

/**
 * STAND-IN for the LINE SDK's LineApiClient (see auth/LineLoginApi): no sign-in here ever stores a
 * token, so there is none to give or to log out.
 */
public class LineApiClient {
    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        return new LineApiResponse<>(null);
    }

    public void logout() {
    }
}
