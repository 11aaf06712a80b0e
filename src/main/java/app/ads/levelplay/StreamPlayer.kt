/*
 * Plays a video stream from a machine's streamer address and port on a SurfaceHolder and reports
 * render start, failures and signal quality to a Listener. start builds, prepares and starts the
 * player; lifecycle events then pause, resume or release it. Info code 99 counts as a timeout:
 * timeouts under two seconds apart raise errorCount, which steps the reported quality down, while
 * a monitor coroutine reports Good after about six quiet seconds. onTimeout and the monitor share
 * errorCount, lastPlaybackTime and monitorJob.
 */
package app.ads.levelplay

import android.content.Context
import android.view.SurfaceHolder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.eventFlow
import com.calvotor.segacatcher.domain.model.Machine
import escape.media.MediaPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import java.util.Date

class StreamPlayer(
    private val listener: Listener,
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val surfaceHolder: SurfaceHolder
) {
    companion object {
        private val TAG = StreamPlayer::class.java.simpleName
    }

    private var player: MediaPlayer? = null
    /**
     * Set when the surface is destroyed and never cleared here; once true, each surfaceChanged
     * reattaches the display.
     */
    private var paused = false
    /**
     * Length of the current run of close timeouts; the monitor resets it to 0.
     */
    private var errorCount = 0
    private var lastPlaybackTime = Date()

    private var monitorJob: Job? = null

    /**
     * Long division drops the fraction before conversion, so 1999 ms gives 1.0.
     */
    private val elapsedSeconds: Double
        get() = ((Date().time - lastPlaybackTime.time) / 1000).toDouble()

    private fun onTimeout() {
        Logger.instance.logDebug("${TAG}_video", "Timeout from MediaPlayer")

        // Timeouts that follow each other closely are counted together
        if (elapsedSeconds < 1.1) {
            // Whole seconds below 1.1 means under 2000 ms since the last timeout (or
            // construction): timeouts 1500 ms apart count on, 2500 ms apart restart at 1.
            errorCount++
        } else {
            errorCount = 1
        }

        restartMonitorJob()

        // Only the exact counts 2, 5 and 10 report, so each level is sent once per run and counts
        // past 10 send nothing.
        when (errorCount) {
            2 -> {
                listener.onQualityChanged(SignalQuality.Normal)
            }

            5 -> {
                listener.onQualityChanged(SignalQuality.Bad)
            }

            10 -> {
                listener.onQualityChanged(SignalQuality.Disconnect)
                // Stops the monitor just restarted, so Good does not follow Disconnect until
                // another timeout.
                monitorJob?.cancel()
            }
        }

        lastPlaybackTime = Date()
    }

    private fun observeLifecycle() {
        // ON_DESTROY releases the player; resume and pause only restart or pause it.
        lifecycle.coroutineScope.launch {
            lifecycle.eventFlow.collect {
                when (it) {
                    Lifecycle.Event.ON_DESTROY -> release()
                    Lifecycle.Event.ON_RESUME -> player?.start()
                    Lifecycle.Event.ON_PAUSE -> player?.pause()
                    else -> {}
                }
            }
        }
    }

    private fun addSurfaceCallback() {
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {}

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                if (paused) player?.setDisplay(surfaceHolder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                paused = true
            }
        })
    }

    private fun setupPlayer(machine: Machine, apiKey: String) {
        // On an exception player keeps its old value, null on first use, in which case start's
        // later calls do nothing.
        try {
            player = MediaPlayer(context).apply {
                setStreamingIpString(machine.streamerIp)
                setStreamingPortInt(machine.streamerPort)
                setAuth(apiKey)
                setHolePunch()

                setOnPreparedListener { onPrepared(this, it) }
                setOnErrorListener { player, what, extra -> onError(player, what, extra) }
                setOnInfoListener { player, what, extra -> onInfo(player, what, extra) }
                setOnCompletionListener { onCompletion(it) }
                setOnBufferingUpdateListener { mp, percent -> onBufferingUpdate(mp, percent) }
                setOnSeekCompleteListener { onSeekComplete(it) }
            }
        } catch (e: Exception) {
            Logger.instance.logError("${TAG}_video", e.message)
            listener.onFailure(e)
        }
    }

    private fun onPrepared(player: MediaPlayer, preparedPlayer: MediaPlayer) {
        Logger.instance.logDebug("${TAG}_video", "Video view has been prepared. Start video !!!")
        player.start()
    }

    private fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger.instance.logDebug("${TAG}_video", "onError $what, $extra")
        return false
    }

    private fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
        when (what) {
            // 4 reports first render and 99 a timeout; other codes are only logged.
            4 -> listener.onRenderStart()
            99 -> onTimeout()
        }

        Logger.instance.logDebug("${TAG}_video", "Info from MediaPlayer: $what, $extra")
        return false
    }

    private fun onCompletion(player: MediaPlayer) {
        Logger.instance.logDebug("${TAG}_video", "Completion")
    }

    private fun onBufferingUpdate(player: MediaPlayer, percent: Int) {
        Logger.instance.logDebug("${TAG}_video", "onBufferingUpdate $percent%")
    }

    private fun onSeekComplete(player: MediaPlayer) {
        Logger.instance.logDebug("${TAG}_video", "onSeekComplete")
    }

    private fun restartMonitorJob() {
        // Cancelling first keeps one monitor, whose quiet period restarts at each timeout.
        monitorJob?.cancel()
        monitorJob = lifecycle.coroutineScope.launch { runQualityMonitor() }
    }

    // Reports good quality once no timeout has occurred for a while
    private suspend fun runQualityMonitor() {
        delay(1000)

        while (true) {
            // With whole seconds, above 5.1 means at least 6000 ms since the last timeout, checked
            // about once a second.
            if (elapsedSeconds > 5.1) {
                listener.onQualityChanged(SignalQuality.Good)
                errorCount = 0
                break
            }

            delay(1000)
        }
    }

    fun release() {
        // Cancelled first so no Good report follows release; the null player makes later lifecycle
        // calls no-ops.
        monitorJob?.cancel()

        player?.apply {
            stop()
            release()
        }
        player = null
    }

    fun start(machine: Machine, authKey: String) {
        setupPlayer(machine, authKey)
        player?.setDisplay(surfaceHolder)

        try {
            // A prepare failure goes to listener.onFailure and skips start.
            player?._prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFailure(e)
            return
        }

        player?.start()
    }

    init {
        observeLifecycle()
        addSurfaceCallback()
    }

    enum class SignalQuality {
        Good,
        Normal,
        Bad,
        Disconnect,
    }

    interface Listener {
        fun onRenderStart()
        fun onFailure(exception: Exception)
        fun onQualityChanged(quality: SignalQuality)
    }
}
