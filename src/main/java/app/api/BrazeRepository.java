package app.api;

import kotlin.coroutines.Continuation;

public interface BrazeRepository {
    void setAttribute(int id, String value);

    void logEvent(String name);

    Object getAttribute(int id, Continuation cont);

    Object getAttributeValue(int id, int type, Continuation cont);
}
