package com.calvotor.segacatcher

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
import app.ads.levelplay.DeeplinkHandler
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.ComponentRegistry
import coil3.Uri
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.CrashlyticsRepository
import logging.Logger
import util.currentUserLanguage

open class MyApplication : BaseApplication(), SingletonImageLoader.Factory {
    companion object {
        private lateinit var instance: MyApplication

        private fun buildImageLoader(MyApplication: MyApplication): ImageLoader {
            return ImageLoader.Builder(MyApplication)
                .components(
                    ComponentRegistry.Builder().add(OkHttpNetworkFetcherFactory(), Uri::class).build()
                )
                .memoryCache { buildMemoryCache(MyApplication) }
                .diskCache { buildDiskCache(MyApplication) }
                .logger(null)
                .build()
        }

        private fun buildMemoryCache(MyApplication: MyApplication): MemoryCache {
            return MemoryCache.Builder()
                .maxSizePercent(MyApplication, .25)
                .build()
        }

        private fun buildDiskCache(MyApplication: MyApplication): DiskCache {
            val cacheDir = MyApplication.cacheDir
            val imageCacheDir = cacheDir.resolve("image_cache")

            return DiskCache.Builder().directory(imageCacheDir)
                .maxSizeBytes(268435456L) // 256 MiB maximum disk cache size
                .build()
        }

        private var enabledState = true

        fun disable() {
            enabledState = false
        }

        fun enable() {
            enabledState = true
        }

        val appContext: Context
            get() = instance.applicationContext

        fun isEnabledState(): Boolean {
            return enabledState
        }
    }

    lateinit var crashlyticsRepository: CrashlyticsRepository

    private val imageLoader: ImageLoader by lazy {
        buildImageLoader(this)
    }

    override fun newImageLoader(context: Context): ImageLoader {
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
        crashlyticsRepository.enableCollection()

        val userID = Prefs.getInstance().userId
        if (userID > 0) {
            crashlyticsRepository.setUserId(userID.toString())
        }
        crashlyticsRepository.setCustomBoolean("isLogin", false)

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
        CoroutineScope(Dispatchers.IO).launch {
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
