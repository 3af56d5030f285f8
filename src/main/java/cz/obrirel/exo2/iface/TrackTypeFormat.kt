/*
 * A Parcelable, comparable description of one media track's format. It has helpers to render the
 * format for display and to check whether the device handles it.
 */
package cz.obrirel.exo2.iface

import android.content.Context
import android.os.Parcelable
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlaybackException

interface TrackTypeFormat : Parcelable, Comparable<TrackTypeFormat> {

    // Format
    val id: String

    val label: String?

    val language: String?

    val bitRate: Int

    val containerMimeType: String?

    val sampleMimeType: String?

    val width: Int

    val height: Int

    val frameRate: Float

    val channelCount: Int

    val sampleRate: Int

    val roleFlags: Int

    val isOverriddenFormat: Boolean

    /**
     * Holds one of the Media3 C.TRACK_TYPE constants.
     */
    val trackType: @C.TrackType Int

    fun getFormattedOutput(context: Context): CharSequence

    /**
     * The result is nullable and the call may throw ExoPlaybackException, so callers must handle
     * true, false, null and the exception.
     */
    @Throws(ExoPlaybackException::class)
    fun isFormatHandled(context: Context): Boolean?
}
