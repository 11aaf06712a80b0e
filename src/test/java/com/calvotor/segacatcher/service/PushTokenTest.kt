package com.calvotor.segacatcher.service

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.NetworkModule
import app.di.RepositoryModule
import com.braze.Braze
import com.calvotor.segacatcher.global.Prefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import services.ServiceBrazeInjector
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class PushTokenTest {

    @Test
    fun newPushTokenReachesBraze() {
        AndroidKeyStoreStandIn.register()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        Prefs.init(context)
        val api = NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), Prefs.getInstance(), RepositoryModule.provideCrashlyticsRepository())
        val service = Robolectric.buildService(GocFirebaseMessagingService::class.java).get()
        ServiceBrazeInjector.injectBraze(service, RepositoryModule.provideBrazeRepository(context, api))
        service.onNewToken("fcm-token-1")
        val end = System.currentTimeMillis() + 3000
        while (Braze.getInstance(context).registeredPushToken == null && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals("fcm-token-1", Braze.getInstance(context).registeredPushToken)
    }
}
