package com.linecorp.linesdk;

/**
 * STAND-IN for the LINE SDK's LineApiResponse (see auth/LineLoginApi): a call's answer, with its
 * data when it succeeded, else null.
 */
public class LineApiResponse<R> {
    private final R responseData;

    public LineApiResponse(R responseData) {
        this.responseData = responseData;
    }

    public boolean isSuccess() {
        return responseData != null;
    }

    public R getResponseData() {
        return responseData;
    }
}
