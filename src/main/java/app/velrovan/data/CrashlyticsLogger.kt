/*
 * Passes each CrashlyticsRepository call unchanged to the FirebaseCrashlytics singleton, and holds
 * no state other than that instance.
 */
package app.velrovan.data

import app.api.CrashlyticsRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger : CrashlyticsRepository {
    /**
     * The instance is fetched on first use, so creating the logger does not touch Firebase, and
     * every later call reuses the same instance.
     */
    private val crashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    override fun setCustomBoolean(key: String, value: Boolean) =
        crashlytics.setCustomKey(key, value)

    override fun setUserId(userId: String) = crashlytics.setUserId(userId)
    override fun recordException(throwable: Throwable) = crashlytics.recordException(throwable)
    override fun setCustomKey(key: String, value: String) = crashlytics.setCustomKey(key, value)
    override fun enableCollection() = crashlytics.setCrashlyticsCollectionEnabled(true)
    override fun log(message: String) = crashlytics.log(message)
}
