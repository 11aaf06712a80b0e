package app.api;

public interface CrashlyticsRepository {
    void setBoolean(String key, boolean value);

    void log(String msg);

    void recordException(Throwable ex);

    void setKey(String key, String value);

    void sendUnsentReports();

    void logMessage(String msg);
}
