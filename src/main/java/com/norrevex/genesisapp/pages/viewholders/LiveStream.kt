/*
 * Binds the live-stream page item to playback flags held on Stream. The mute button, the
 * audio-only switch and the player view all read and write those flags, so every holder sees the
 * same values. bind copies the flags into the widgets, attaches the player view unless audio-only
 * is on, and starts the stream. onDetach detaches the view, then stops the stream or starts
 * StreamingService, depending on the mute and liveAndEnabled flags.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.app.Activity
import android.widget.ImageButton
import android.widget.TextView
import android.view.View

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamingService

class LiveStream(itemView: View): PageItemViewHolder(itemView) {
    private val appearance = Config.appearance

    /**
     * Reserves a 16:9 box before the video reports its size; the listener on playerView below
     * replaces it with the real ratio, so 4:3 video gives about 1.333.
     */
    val initialAspectRatioView = itemView.findViewById<AspectRatioFrameLayout>(R.id.pageItemLiveStreamInitialAspectRatio).apply {
        setAspectRatio(16f / 9)
    }

    val playerView = itemView.findViewById<PlayerView>(R.id.pageItemLiveStreamPlayer).apply {
        hideController()
        useController = false
        setAspectRatioListener { aspectRatio, _, _ ->
            initialAspectRatioView.setAspectRatio(aspectRatio)
        }
    }

    private val speakerDrawable = ContextCompat.getDrawable(context, R.drawable.speaker)
    private val mutedSpeakerDrawable = ContextCompat.getDrawable(context, R.drawable.muted_speaker)
    val muteButton = itemView.findViewById<ImageButton>(R.id.pageItemLiveStreamMute).apply {
        setOnClickListener {
            // Toggles the shared flag, then picks the icon from the new value so the icon and the
            // flag stay in step.
            Stream.mute = !Stream.mute
            setImageDrawable(if (Stream.mute) mutedSpeakerDrawable else speakerDrawable)
        }
    }

    val audioOnlyLabel = itemView.findViewById<TextView>(R.id.pageItemLiveStreamAudioSwitchLabel).apply {
        setTextColor(appearance.primaryTextColor)
    }

    val audioOnlySwitch = itemView.findViewById<SwitchCompat>(R.id.pageItemLiveStreamAudioSwitch).apply {
        trackDrawable = appearance.switchDrawable
        thumbDrawable = ContextCompat.getDrawable(context, R.drawable.switch_thumb)

        setOnCheckedChangeListener { _, isChecked ->
            Stream.audioOnly = isChecked

            // Only turning the switch off reattaches the player view; turning it on just sets the
            // flag.
            if (!isChecked) {
                Stream.setPlayerView(playerView)
            }
        }
    }

    fun bind() {
        // When this changes the checked state, the listener above fires and writes the same value
        // back to Stream.
        audioOnlySwitch.isChecked = Stream.audioOnly
        muteButton.setImageDrawable(if (Stream.mute) mutedSpeakerDrawable else speakerDrawable)

        if (!Stream.audioOnly) {
            Stream.setPlayerView(playerView)
        }

        Stream.start()
        StreamingService.StopStreamService(context, false)
    }

    override fun onDetach(activity: Activity) {
        super.onDetach(activity)
        Stream.setPlayerView(null)

        if (Stream.mute) {
            Stream.stop()
        } else if (Stream.liveAndEnabled) {
            StreamingService.StartSteamService(activity)
        }
    }
}
