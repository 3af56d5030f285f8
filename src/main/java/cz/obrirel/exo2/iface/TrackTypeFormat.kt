package cz.obrirel.exo2.iface

import android.content.Context
import android.os.Parcelable
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlaybackException

/**
 * Ordering comes from Comparable, so sorted format lists depend on each implementation's
 * compareTo.
 */
interface TrackTypeFormat : Parcelable, Comparable<TrackTypeFormat> {

    // Format
    fun getId(): String

    fun getLabel(): String?

    fun getLanguage(): String?

    fun getBitRate(): Int

    fun getContainerMimeType(): String?

    fun getSampleMimeType(): String?

    fun getWidth(): Int

    fun getHeight(): Int

    fun getFrameRate(): Float

    fun getChannelCount(): Int

    fun getSampleRate(): Int

    fun getRoleFlags(): Int

    fun isOverriddenFormat(): Boolean

    /**
     * Returns one of the media3 C.TRACK_TYPE constants.
     */
    @C.TrackType
    fun getTrackType(): Int

    fun getFormattedOutput(context: Context): CharSequence

    /**
     * Null means the result could not be determined; renderer capability errors surface as
     * ExoPlaybackException.
     */
    @Throws(ExoPlaybackException::class)
    fun isFormatHandled(context: Context): Boolean?
}
