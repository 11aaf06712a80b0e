package app.api;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface SessionRepository {
    Object saveRecentIds(List keys, Continuation cont);

    Object saveFavoriteIds(List keys, Continuation cont);

    Object loadSettings(Continuation cont);

    Object clear(Continuation cont);

    boolean isSoundEnabled();

    void setSoundEnabled(boolean value);

    boolean isVibrationEnabled();

    void setVibrationEnabled(boolean value);

    boolean isDarkMode();

    void setDarkMode(boolean value);
}
