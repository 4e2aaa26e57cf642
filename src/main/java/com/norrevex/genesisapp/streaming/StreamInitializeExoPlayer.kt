package com.norrevex.genesisapp.streaming

import android.util.Log
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Listens to Stream's shared player. A playback error marks the stream stopped, so the next
 * Stream.start() prepares the source again instead of returning early.
 */
class StreamInitializeExoPlayer : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        Log.e(TAG, error.message, error)
        Stream.stop()
    }

    private companion object {
        const val TAG = "StreamExoPlayer"
    }
}
