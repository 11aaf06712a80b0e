/*
 * Synchronous reporting hooks for custom keys and flags, log lines, exceptions and the user id,
 * plus a switch that enables collection.
 */
package app.api;

public interface CrashlyticsRepository {
    void setCustomBoolean(String key, boolean value);

    void log(String message);

    void recordException(Throwable throwable);

    void setCustomKey(String key, String value);

    void enableCollection();

    void setUserId(String userId);
}
