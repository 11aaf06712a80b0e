/*
 * Saves user settings and login details as key-value pairs, running each write on an injected
 * dispatcher. Most setters write to a private plain preferences file. Only the password goes to an
 * encrypted file, which is opened lazily on first use. Stored keys are the names of the PrefKey
 * entries. If the encrypted file cannot be opened, it is deleted and recreated, so its earlier
 * contents are lost.
 */
package app.velrovan.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.model.AppLanguage
import app.model.Country
import app.api.UserPreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * The dispatcher can be replaced, for example in tests. Every setter switches to it with
 * withContext, so storage access never runs on the caller's thread.
 */
class UserPreferences(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : UserPreferencesRepository {

    companion object

    private val preferences: SharedPreferences =
        context.getSharedPreferences("RCATCH", Context.MODE_PRIVATE)

    /**
     * The encrypted file and its master key are only created the first time setPassword touches
     * this property. Because that access is inside withContext(ioDispatcher), the creation cost is
     * paid on that dispatcher. Kotlin's default lazy is synchronized, so concurrent first calls
     * create it once.
     */
    private val securePreferences: SharedPreferences by lazy {
        val filename = "GCATCH"
        openEncryptedPrefs(context, filename)
    }

    /**
     * Makes at most two attempts. The first is a normal create. After a GeneralSecurityException
     * or IOException, it deletes the file and tries one more time.
     */
    private fun openEncryptedPrefs(context: Context, filename: String): SharedPreferences {
        try {
            return EncryptedSharedPreferences.create(
                filename,
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (e: Throwable) {
            // Only these two exception types lead to deleting the file. Any other Throwable is
            // rethrown unchanged by the else branch, leaving the file in place.
            if (e is GeneralSecurityException || e is IOException) {
                // The stored file can't be opened; drop it and start with a fresh one.
                context.deleteSharedPreferences(filename)
                // The retry is not guarded, so a second failure propagates out of the lazy
                // initializer to the setPassword caller.
                return EncryptedSharedPreferences.create(
                    filename,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                )
            } else {
                throw e
            }
        }
    }

    /**
     * Keys are taken from entry names, not ordinals, so reordering entries is harmless. Renaming
     * an entry would stop existing stored values from being found under the new key.
     */
    private enum class PrefKey {
        PREF_KEY_LINK,
        PREF_KEY_COOKIE_INFO,
        PREF_USER_ID,
        PREF_USER_KEY,
        PREF_SIMPLE_LOGIN_USER_KEY,
        PREF_USER_NICK,
        PREF_USER_CP,
        PREF_KEY_SOUND_MUTE,
        PREF_KEY_MAIL_ADDRESS,
        PREF_KEY_AUTO_LOGIN,
        PREF_KEY_PASSWORD,
        ULANG,
        UCOUNTRY,
        PREF_KEY_REVIEW_DATE,
        PREF_KEY_ADID,
        PREF_KEY_HAS_CHANGED_BOOTH,
        PREF_KEY_LAST_PLAY_PRIZE,
        PREF_KEY_LAST_PLAY_MACHINE_INDEX,
        PREF_KEY_LAST_PLAY_DATE,
        PREF_KEY_FIRST_PLAY_DATE,
        PREF_KEY_PLAY_COUNT,
        PREF_KEY_INITIAL_CHARGE,
        PREF_KEY_RECENT_PLAYED_PRIZE_IDS,
        PREF_KEY_GENDA_KEY,
        PREF_KEY_PHPSESSID,
        PREF_KEY_DIGITS_PHONE_NUMBER,
        PREF_KEY_USER_LANG,
        PREF_KEY_USER_COUNTRY,
        PREF_KEY_BILLING_ITEM_ID,
        PREF_KEY_BILLING_USER_ID,
        PREF_KEY_BILLING_FLAG,
        PREF_KEY_LAST_PLAY_GAME,
        PREF_KEY_LAST_PLAY_TYPE_LIST,
        PREF_KEY_WEBVIEW_URL,
        GUID,
        PREF_KEY_PRIZELIST_INDEX,

        PREF_USER_PREMIUM;

        val key = this.name
    }

    /**
     * All setters share one pattern: switch dispatcher, then call the core-ktx edit, which by
     * default uses apply. The in-memory value is updated before returning, while the disk write
     * finishes in the background.
     */
    override suspend fun setUserId(value: Int) {
        withContext(ioDispatcher) {
            preferences.edit {
                putInt(PrefKey.PREF_USER_ID.key, value)
            }
        }
    }

    /**
     * The language is stored as its toString() text, so any reader must parse that exact form
     * back.
     */
    override suspend fun setAppLanguage(language: AppLanguage) {
        withContext(ioDispatcher) {
            preferences.edit {
                putString(PrefKey.ULANG.key, language.toString())
            }
        }
    }

    override suspend fun setAutoLogin(value: Boolean) {
        withContext(ioDispatcher) {
            preferences.edit {
                putBoolean(PrefKey.PREF_KEY_AUTO_LOGIN.key, value)
            }
        }
    }

    override suspend fun setExternalKey(value: String) {
        withContext(ioDispatcher) {
            preferences.edit {
                putString(PrefKey.PREF_KEY_GENDA_KEY.key, value)
            }
        }
    }

    override suspend fun setMailAddress(value: String) {
        withContext(ioDispatcher) {
            preferences.edit {
                putString(PrefKey.PREF_KEY_MAIL_ADDRESS.key, value)
            }
        }
    }

    override suspend fun setSimpleLoginUserKey(value: String) {
        withContext(ioDispatcher) {
            preferences.edit {
                putString(PrefKey.PREF_SIMPLE_LOGIN_USER_KEY.key, value)
            }
        }
    }

    override suspend fun setUserNick(value: String) {
        withContext(ioDispatcher) {
            preferences.edit {
                putString(PrefKey.PREF_USER_NICK.key, value)
            }
        }
    }

    /**
     * The country is stored as its integer code, not its name, under the UCOUNTRY key.
     */
    override suspend fun setCountry(country: Country) {
        withContext(ioDispatcher) {
            preferences.edit {
                putInt(PrefKey.UCOUNTRY.key, country.code)
            }
        }
    }

    override suspend fun setUserKey(value: String) {
        withContext(ioDispatcher) {
            preferences.edit {
                putString(PrefKey.PREF_USER_KEY.key, value)
            }
        }
    }

    /**
     * This is the only setter that uses securePreferences, so this first call triggers the lazy
     * open and possible reset of the encrypted file.
     */
    override suspend fun setPassword(value: String) {
        withContext(ioDispatcher) {
            securePreferences.edit {
                putString(PrefKey.PREF_KEY_PASSWORD.key, value)
            }
        }
    }
}
