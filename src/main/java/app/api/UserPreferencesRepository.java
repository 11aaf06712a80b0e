package app.api;

import kotlin.coroutines.Continuation;
import app.model.AppLanguage;
import app.model.Country;

public interface UserPreferencesRepository {
    Object setLanguage(AppLanguage lang, Continuation cont);

    Object setNotificationsEnabled(boolean enabled, Continuation cont);

    Object setUserId(String id, Continuation cont);

    Object setDeviceId(String id, Continuation cont);

    Object setSessionToken(String token, Continuation cont);

    Object setEmail(String email, Continuation cont);

    Object setCountry(Country country, Continuation cont);

    Object setNickname(String nickname, Continuation cont);

    Object setAvatarUrl(String url, Continuation cont);

    Object setPrizeCount(int count, Continuation cont);
}
