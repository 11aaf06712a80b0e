/*
 * Holds a banner ad for the reward screen and parses an id out of an incoming URI. Loading and
 * clearing run in viewModelScope under one mutex, so they apply in turn.
 */
package app.webview

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.unity3d.mediation.banner.LevelPlayBannerAdView as BannerAd
import app.ads.levelplay.LevelPlayAds
import app.util.normalizeScheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class RewardAdViewModel(
    private val ironSourceHelper: LevelPlayAds,
) : ViewModel() {

    private val _uri = MutableStateFlow("")
    val uri: StateFlow<String> = _uri

    private val _reward = MutableStateFlow<BannerAd?>(null)
    val reward: StateFlow<BannerAd?> = _reward.asStateFlow()
    private val schemeMutex = Mutex()

    fun parseUriId(uri: Uri): String {
        return uri.schemeSpecificPart.substring(2).normalizeScheme()
    }

    /**
     * A clear started during a load waits for that load to finish, then empties reward.
     */
    fun clearReward() {
        viewModelScope.launch {
            schemeMutex.lock()
            try {
                _reward.value = null
            } finally {
                schemeMutex.unlock()
            }
        }
    }

    /**
     * The mutex is held for the whole load, so a later clear cannot be overwritten by this result.
     */
    fun loadReward() {
        viewModelScope.launch {
            schemeMutex.lock()
            try {
                _reward.value = ironSourceHelper.loadBannerAd()
            } finally {
                schemeMutex.unlock()
            }
        }
    }

    companion object
}
