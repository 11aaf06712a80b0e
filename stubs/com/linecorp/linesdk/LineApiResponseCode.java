package com.linecorp.linesdk;

/**
 * STAND-IN for the LINE SDK's LineApiResponseCode (see auth/LineLoginApi).
 */
public enum LineApiResponseCode {
    SUCCESS, CANCEL
}
