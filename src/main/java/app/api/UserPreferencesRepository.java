/*
 * Suspending setters that each store one user setting: the language, country, auto-login flag and
 * numeric user id, and the string keys, mail address, nickname and password, each completing
 * through its continuation.
 */
package app.api;

import kotlin.coroutines.Continuation;
import app.model.AppLanguage;
import app.model.Country;

public interface UserPreferencesRepository {
    Object setAppLanguage(AppLanguage language, Continuation cont);

    Object setAutoLogin(boolean value, Continuation cont);

    Object setUserId(int value, Continuation cont);

    Object setExternalKey(String value, Continuation cont);

    Object setUserKey(String value, Continuation cont);

    Object setMailAddress(String value, Continuation cont);

    Object setCountry(Country country, Continuation cont);

    Object setUserNick(String value, Continuation cont);

    Object setSimpleLoginUserKey(String value, Continuation cont);

    Object setPassword(String value, Continuation cont);
}
