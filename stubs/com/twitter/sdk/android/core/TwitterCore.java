package com.twitter.sdk.android.core;

/**
 * STAND-IN for Twitter Kit's TwitterCore (see identity/TwitterLoginButton): no sign-in here ever
 * makes a session active, so its session manager has none to clear.
 */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public static class SessionManager {
        public void clearActiveSession() {
        }
    }
}
