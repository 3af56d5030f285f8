/*
 * A Parcelable snapshot of playback choices. For audio, text and video tracks, and for speed, it
 * pairs the selected value with the collection of available values. It also carries optional
 * sprite-sheet and preview data.
 */
package cz.obrirel.exo2.iface

import android.os.Parcelable
import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview

interface SznPlaybackParameters : Parcelable {

    fun getPlaybackAudioFormat(): TrackTypeFormat

    fun getPlaybackAudioFormats(): Collection<TrackTypeFormat>

    fun getPlaybackTextFormat(): TrackTypeFormat

    fun getPlaybackTextFormats(): Collection<TrackTypeFormat>

    fun getPlaybackVideoFormat(): TrackTypeFormat

    fun getPlaybackVideoFormats(): Collection<TrackTypeFormat>

    fun getPlaybackSpeed(): Float

    fun getPlaybackSpeeds(): Collection<Float>

    fun getSpriteSheetPreviews(): SpriteSheetPreviews?

    fun getPreview(): DefaultSznExo2MediaPreview?
}
