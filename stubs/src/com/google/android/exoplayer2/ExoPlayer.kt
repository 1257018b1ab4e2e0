// Stand-in for ExoPlayer's 2.8-era player API (not served here): only the members ui/quiz/VideoFragment2.kt calls.
// The player plays nothing: after prepare it goes to STATE_BUFFERING and then, posted to its looper, to
// STATE_ENDED while it is set to play (playWhenReady), telling its listeners each time.
package com.google.android.exoplayer2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.TrackSelector
import java.util.concurrent.CopyOnWriteArrayList

interface Player {

    interface EventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    }

    abstract class DefaultEventListener : EventListener

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}

class SimpleExoPlayer internal constructor() : Player {

    private val listeners = CopyOnWriteArrayList<Player.EventListener>()
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private var released = false

    var playbackState: Int = Player.STATE_IDLE
        private set

    var playWhenReady: Boolean = false
        set(value) {
            field = value
            if (value) endWhenPlaying()
        }

    /**
     * Always 0 here. The real player reports the playback position in milliseconds.
     */
    val currentPosition: Long
        get() = 0L

    fun addListener(listener: Player.EventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Player.EventListener) {
        listeners.remove(listener)
    }

    fun prepare(mediaSource: MediaSource) {
        if (released) return
        changeState(Player.STATE_BUFFERING)
        endWhenPlaying()
    }

    private fun endWhenPlaying() {
        handler.post {
            if (!released && playWhenReady && playbackState == Player.STATE_BUFFERING) changeState(Player.STATE_ENDED)
        }
    }

    fun release() {
        released = true
        playbackState = Player.STATE_IDLE
        listeners.clear()
    }

    private fun changeState(state: Int) {
        playbackState = state
        listeners.forEach { it.onPlayerStateChanged(playWhenReady, state) }
    }
}

object ExoPlayerFactory {
    @JvmStatic
    fun newSimpleInstance(context: Context, trackSelector: TrackSelector): SimpleExoPlayer = SimpleExoPlayer()
}
