package app.webview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Stores the sound mute setting.
private fun firePlayerMute(vm: PlayViewModel, muted: Boolean) {

    vm.viewModelScope.launch {
        // The preference is written inside a launched coroutine, so it may not be set yet when
        // this returns.
        vm.prefs.soundMute = muted
    }

}
