/*
 * Keeps a snapshot of playback settings: the current speed, the selected video, audio and text
 * formats, the formats available for each type, and the sprite sheet and media previews. It stays
 * current by acting as a player listener: each overridden callback first calls the inherited
 * listener method, then overwrites the matching field. The getters return whatever the last
 * callback stored. Because the class is parcelable, a captured state can be passed between Android
 * components.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint

import androidx.media3.common.C

import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat

import kotlinx.parcelize.Parcelize

@SuppressLint("UnsafeOptInUsageError")
@Parcelize
data class DefaultSznExo2PlaybackParameters(
    private var playbackSpeed: Float,
    private var playbackSpeeds: List<Float>,
    private var playbackVideoFormat: TrackTypeFormat = SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE,
    private var playbackVideoFormats: List<TrackTypeFormat> = ArrayList(),
    private var playbackAudioFormat: TrackTypeFormat = SznExo2.Consts.TRACK_TYPE_AUDIO_NO_VALUE,
    private var playbackAudioFormats: List<TrackTypeFormat> = ArrayList(),
    private var playbackTextFormat: TrackTypeFormat = SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE,
    private var playbackTextFormats: List<TrackTypeFormat> = ArrayList(),
    private var spriteSheetPreview: SpriteSheetPreviews? = null,
    private var preview: DefaultSznExo2MediaPreview? = null
) : SznPlaybackParameters, PlayerListener {

    /**
     * Starts from the default speed and speed list. Video falls back to the auto format, audio and
     * text to their no-track formats, the lists start empty, and both previews start null.
     */
    constructor() : this(SznExo2.Consts.DEFAULT_PLAYBACK_SPEED, SznExo2.Consts.DEFAULT_PLAYBACK_SPEEDS)

    override fun getPlaybackSpeed(): Float = playbackSpeed

    /**
     * Returns the stored list itself, typed as a read-only collection.
     */
    override fun getPlaybackSpeeds(): Collection<Float> = playbackSpeeds

    override fun getPlaybackVideoFormat(): TrackTypeFormat = playbackVideoFormat

    override fun getPlaybackVideoFormats(): Collection<TrackTypeFormat> = playbackVideoFormats

    override fun getPlaybackAudioFormat(): TrackTypeFormat = playbackAudioFormat

    override fun getPlaybackAudioFormats(): Collection<TrackTypeFormat> = playbackAudioFormats

    override fun getPlaybackTextFormat(): TrackTypeFormat = playbackTextFormat

    override fun getPlaybackTextFormats(): Collection<TrackTypeFormat> = playbackTextFormats

    override fun getSpriteSheetPreviews(): SpriteSheetPreviews? = spriteSheetPreview

    override fun getPreview(): DefaultSznExo2MediaPreview? = preview

    override fun onPlaybackSpeedChange(speed: Float) {
        // The inherited listener method runs before the field changes, so anything it reads
        // through the getters still sees the previous speed.
        super.onPlaybackSpeedChange(speed)
        this.playbackSpeed = speed
    }

    override fun onPreviewChanged(preview: DefaultSznExo2MediaPreview?) {
        super.onPreviewChanged(preview)
        this.preview = preview
    }

    override fun onSpriteSheetPreviewsChanged(previews: SpriteSheetPreviews?) {
        super.onSpriteSheetPreviewsChanged(previews)
        this.spriteSheetPreview = previews
    }

    override fun onTrackTypeFormatChange(
        trackTypeFormat: TrackTypeFormat,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onTrackTypeFormatChange(trackTypeFormat, playbackStatesSnapshot)
        // There is no else branch, so a format with any other track type is ignored and nothing
        // changes.
        when (trackTypeFormat.trackType) {
            C.TRACK_TYPE_VIDEO -> this.playbackVideoFormat = trackTypeFormat
            C.TRACK_TYPE_AUDIO -> this.playbackAudioFormat = trackTypeFormat
            C.TRACK_TYPE_TEXT -> this.playbackTextFormat = trackTypeFormat
        }
    }

    override fun onTracksChanged(
        trackType: Int,
        formats: Collection<TrackTypeFormat>,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onTracksChanged(trackType, formats, playbackStatesSnapshot)
        when (trackType) {
            // toList copies the incoming collection, so later changes the caller makes to it do
            // not alter the stored list.
            C.TRACK_TYPE_VIDEO -> this.playbackVideoFormats = formats.toList()
            C.TRACK_TYPE_AUDIO -> this.playbackAudioFormats = formats.toList()
            C.TRACK_TYPE_TEXT -> this.playbackTextFormats = formats.toList()
        }
    }

    /**
     * Supplies the listener's log tag from the companion's fixed constant.
     */
    override val logTag: String get() = TAG
    companion object {
        @JvmStatic
        private val TAG: String = "DefaultSznExo2PlaybackParameters"
    }
}
