package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * STAND-IN for the LINE SDK's LineLoginResult (see LineLoginApi): the outcome of a sign-in, here
 * always CANCEL with no profile or credential.
 */
public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineApiError errorData;

    private LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile,
                            LineCredential lineCredential, LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.errorData = errorData;
    }

    static LineLoginResult canceled() {
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("cancel"));
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
