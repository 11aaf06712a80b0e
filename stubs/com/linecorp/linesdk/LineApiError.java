package com.linecorp.linesdk;

/**
 * STAND-IN for the LINE SDK's LineApiError (see auth/LineLoginApi): why a call did not succeed.
 */
public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
