package com.calvotor.segacatcher

import N7.i_2
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.BrazeDeeplinkHandler
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.calvotor.segacatcher.global.Prefs
import d8.g0_2
import app.ads.levelplay.DeeplinkHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import repository.CrashlyticsRepository
import util.Logger
import util.currentUserLanguage
import util.log

open class MyApplication : BaseApplication(), i3.D_2.a_2 {
    companion object {
        private lateinit var instance: MyApplication

        private fun buildImageLoader(MyApplication: MyApplication): i3.s_2 {
            return i3.s_2.a_2(MyApplication)
                .h(
                    i3.h_2.a_2().h(u3.b_2.d(), i3.H_2::class).p()
                )
                .l { buildMemoryCache(MyApplication) }
                .i { buildDiskCache(MyApplication) }
                .k(null)
                .d()
        }

        private fun buildMemoryCache(MyApplication: MyApplication): r3.d_2 {
            return r3.d_2.a_2()
                .c(MyApplication, .25)
                .b()
        }

        private fun buildDiskCache(MyApplication: MyApplication): m3.a_2 {
            val cacheDir = MyApplication.cacheDir
            val imageCacheDir = i_2.s(cacheDir, "image_cache")

            return m3.b_2.a(m3.a_2.a_3(), imageCacheDir)
                .c(268435456L) // 256 MiB maximum disk cache size
                .a()
        }

        private var enabledState = true

        fun disable() {
            enabledState = false
        }

        fun enable() {
            enabledState = true
        }

        fun getAppContext(): Context {
            return instance.applicationContext
        }

        fun isEnabledState(): Boolean {
            return enabledState
        }
    }

    lateinit var crashlyticsRepository: CrashlyticsRepository

    private val imageLoader: i3.s_2 by lazy {
        buildImageLoader(this)
    }

    override fun a(context: Context): i3.s_2 {
        return imageLoader
    }


    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Prefs.init(applicationContext)
        val currentLang = currentUserLanguage()
        Prefs.getInstance().setUserLang(currentLang)
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(
                currentLang.toString()
            )
        )
        crashlyticsRepository.initialize()

        val userID = Prefs.getInstance().userId
        if (userID > 0) {
            crashlyticsRepository.setUserId(userID.toString())
        }
        crashlyticsRepository.setCustomKey("isLogin", false)

        val mNotificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            applicationContext.getString(StringResIds.notificationChannelId),
            applicationContext.getString(StringResIds.notificationChannelName),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.enableLights(true)
        channel.lightColor = Color.WHITE
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        mNotificationManager.createNotificationChannel(channel)

        initAdvertisingId()
        registerLifecycleCallbacks()
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(DeeplinkHandler(crashlyticsRepository))
    }

    private fun initAdvertisingId() {
        CoroutineScope(g0_2.a()).launch {
            try {
                val context = applicationContext
                val adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val rv = adIdInfo.id
                val rvbool = adIdInfo.isLimitAdTrackingEnabled

                // Saving Android Advertising ID
                Prefs.getInstance().setADID(rv)
                Logger.log(
                    "##adid",
                    "AndroidAdID : $rv"
                )
                Logger.log(
                    "##adid",
                    "OptoutFlag : $rvbool"
                )
            } catch (e: Exception) {

            }
        }
    }
}
