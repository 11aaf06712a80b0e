/*
 * Plays background music and sound effects from app assets through two separate MediaPlayer
 * instances, one per channel, and builds a new player from a fresh asset descriptor on every play
 * call. A coroutine on the given Lifecycle releases both players on pause and on destroy, and on
 * resume it replays the last requested music track. The paused flag and currentBgm are shared
 * between those lifecycle events and playBgm, so a track requested while paused is remembered and
 * started on the next resume.
 */
package app.ads.levelplay

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.eventFlow
import com.calvotor.segacatcher.MyApplication
import kotlinx.coroutines.launch
import java.io.IOException

class SoundManager(private val context: Context, private val lifecycle: Lifecycle) {
    
    /**
     * ゲーム中に使用するBGM。
     */
    enum class BgmType(val fileName: String) {
        PLAYING("bgm_player.mp3"),
        IDLE("bgm_advertise.mp3"),
    }
    
    /**
     * ゲーム中に使用するSEの効果音。
     */
    enum class SeType(val fileName: String, val looping: Boolean) {
        GET_PRIZE("se_prize_get.ogg", looping = false),
        START("se_start.ogg", looping = false),
        
        X_MOVE("se_x_move.ogg", looping = true),
        Y_MOVE("se_y_move.ogg", looping = true),
    }
    
    /**
     * Last requested track, kept while paused or stopped, so resumeBgm can build a new player from
     * it.
     */
    private var currentBgm: BgmType? = null
    
    private var bgmPlayer: MediaPlayer? = null
    private var sePlayer: MediaPlayer? = null
    private var paused = false
    
    init {
        lifecycle.coroutineScope.launch {
            lifecycle.eventFlow.collect { event ->
                when (event) {
                    // Releases both players instead of pausing them, so on the next resume the
                    // music starts again from the beginning.
                    Lifecycle.Event.ON_PAUSE -> {
                        paused = true
                        stopAll()
                    }
                    
                    Lifecycle.Event.ON_DESTROY -> {
                        stopAll()
                    }
                    
                    Lifecycle.Event.ON_RESUME -> {
                        paused = false
                        resumeBgm()
                    }
                    
                    else -> {}
                }
            }
        }
    }
    
    private fun isBgmPlaying() = bgmPlayer?.isPlaying ?: false
    private fun isSePlaying() = sePlayer?.isPlaying ?: false
    
    private fun releasePlayers() {
        bgmPlayer?.let {
            it.release()
            bgmPlayer = null
        }
        sePlayer?.let {
            it.release()
            sePlayer = null
        }
    }
    
    fun pauseBgm() {
        bgmPlayer?.let {
            if (isBgmPlaying()) {
                it.pause()
            }
        }
    }
    
    fun playBgm(backgroundMusic: BgmType) {
        // A track that is already playing is left as it is. A different track, or the same track
        // after pauseBgm or stopBgm, gets a new player.
        if (isBgmPlaying() && backgroundMusic == currentBgm) {
            return
        }
        currentBgm = backgroundMusic
        // While paused, only the choice is recorded, and ON_RESUME plays it.
        if (paused) {
            return
        }
        
        bgmPlayer?.let {
            it.release()
            bgmPlayer = null
        }
        
        try {
            // ファイルのmetaデータを読み込む
            context.assets.openFd(backgroundMusic.fileName).apply {
                
                // PlayerにAssetsから音源を読み込ませる
                bgmPlayer = MediaPlayer().apply {
                    setDataSource(fileDescriptor, startOffset, length)
                    prepare()
                    isLooping = true
                    start()
                    
                }
                close()
            }
        } catch (e: IOException) {
            // The old player was released before the try, so after a failure bgmPlayer stays null
            // and no music plays.
            e.printStackTrace()
        }
    }
    
    fun playSe(soundEffect: SeType) {
        // When this check fails, the current effect keeps playing.
        if (!MyApplication.isEnabledState()) return
        
        // Only one effect plays at a time: starting any effect releases the previous one, which
        // also ends a looping move sound.
        if (sePlayer != null) {
            sePlayer?.let {
                it.release()
                sePlayer = null
            }
        }
        
        try {
            // ファイルのmetaデータを読み込む
            context.assets.openFd(soundEffect.fileName).apply {
                
                // PlayerにAssetsから音源を読み込ませる
                sePlayer = MediaPlayer().apply {
                    setDataSource(fileDescriptor, startOffset, length)
                    prepare()
                    isLooping = soundEffect.looping
                    start()
                }
                close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    
    fun stopAll() {
        releasePlayers()
        
        bgmPlayer = null
        sePlayer = null
    }
    
    fun resumeBgm() {
        currentBgm?.let {
            playBgm(it)
        }
    }
    
    fun stopBgm() {
        bgmPlayer?.let {
            if (isBgmPlaying()) {
                it.stop()
            }
        }
    }
    
    /**
     * Stops without releasing the player, and the next playSe releases it.
     */
    fun stopSe() {
        sePlayer?.stop()
    }
}
