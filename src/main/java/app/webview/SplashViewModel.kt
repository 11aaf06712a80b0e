/*
 * Backs a splash screen: it logs screen views with the app version, runs automatic login while
 * exposing a loading flag, and holds a banner ad view loaded through the ad helper. Banner loads
 * and clears both go through one mutex inside viewModelScope, so they never overlap.
 */
package app.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.levelplay.LevelPlayAds
import app.api.AnalyticsRepository
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import app.login.AutoLoginUseCase
import com.calvotor.segacatcher.global.Globals
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SplashViewModel(
    private val globals: Globals,
    private val analyticsRepository: AnalyticsRepository,
    private val ironSourceHelper: LevelPlayAds,
    private val autoLoginUseCase: AutoLoginUseCase
) : ViewModel() {

    /**
     * Holds a plain index that only setIndex changes; nothing else in this class reads it.
     */
    private val _index = MutableStateFlow(0)
    val index: StateFlow<Int> = _index

    fun setIndex(index: Int) {
        _index.value = index
    }

    sealed class SplashEvent {
        data class OnInit(val pageName: String) : SplashEvent()
    }

    private fun logPageEvent(pageName: String) {
        val versionName = globals.methods.getAppVersion()
        analyticsRepository.sendScreenMove(pageName, versionName)
    }

    /**
     * Holds the banner view returned by loadBannerAd, or null before any load or after
     * clearPageName.
     */
    private val _pageName = MutableStateFlow<LevelPlayBannerAdView?>(null)
    val pageName: StateFlow<LevelPlayBannerAdView?> = _pageName.asStateFlow()

    /**
     * A clear issued while a load is running waits for the lock, so its null is written after the
     * loaded view instead of being overwritten by it.
     */
    private val mutex = Mutex()

    fun fetchPageName() {
        viewModelScope.launch {
            mutex.withLock {
                _pageName.value = ironSourceHelper.loadBannerAd()
            }
        }
    }

    fun clearPageName() {
        viewModelScope.launch {
            mutex.withLock {
                _pageName.value = null
            }
        }
    }

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    fun onEvent(event: SplashEvent) {
        when (event) {
            is SplashEvent.OnInit -> {
                logPageEvent(event.pageName)
            }
        }
    }

    fun autoLogin(onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        viewModelScope.launch {
            // Set inside the coroutine and reset to false on both paths before the callback runs,
            // so a caller reading loading from its callback already sees it cleared.
            _loading.value = true
            val result = autoLoginUseCase.autoLogin()

            result
                .onSuccess {
                    _loading.value = false
                    onSuccess()
                }
                .onFailure { throwable ->
                    _loading.value = false
                    onFailure(throwable)
                }
        }
    }
}
