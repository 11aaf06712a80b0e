package com.linecorp.linesdk;

/**
 * STAND-IN for the LINE SDK's LineProfile (see auth/LineLoginApi): a signed-in user's id and name.
 */
public class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
