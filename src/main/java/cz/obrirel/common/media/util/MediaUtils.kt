package cz.obrirel.common.media.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import cz.obrirel.common.media.browsing.MediaCustomAction
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaQueueManager
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Various utilities used throughout the media module.
 */
object MediaUtils {

    const val RESIZE_PREFIX = "?fl=res,"

    const val RESIZE_SUFFIX = "|jpg,70"

    /**
     * Duration value used when the playback duration is unknown.
     */
    const val PLAYBACK_DURATION_UNKNOWN = -1L

    /**
     * Resolves the art [Uri] for the given [artUrl] on the IO dispatcher.
     * @return [Uri] of the art image
     */
    suspend fun getArtUri(context: Context, artUrl: String?): Uri = withContext(Dispatchers.IO) {
        // A null url becomes an empty Uri rather than failing.
        Uri.parse(artUrl.orEmpty())
    }

    /**
     * Parses the `Date Time` out of the object.
     * @param name the name of the string expression
     * @param fallback returned if the unable to parse the time
     * @return [Long] representation of the date time stamp at the given [name]
     */
    fun JSONObject.optDateTimeToLong(name: String, fallback: Long = 0L): Long {
        val string = optString(name)
        // A new formatter is built per call because SimpleDateFormat is not thread safe. The
        // pattern has no zone, so the text is read in the device's default zone.
        val ms = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())

        return try {
            // Both a null result and a parse exception give the fallback, so a missing key also
            // returns it.
            ms.parse(string)?.time ?: fallback
        } catch (ex: Exception) {
            fallback
        }
    }

    /**
     * Reserves space for the skip actions. Sending `false` means the client media session can hide it.
     */
    fun MediaSessionCompat.reserveControllerSkipSlots(reservePrev: Boolean, reserveNext: Boolean) {
        val extras = Bundle()
        // Setting these extras lets a client keep the skip button slots even when the action is
        // not currently available.
        extras.putBoolean(
            "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT",
            reserveNext
        )
        extras.putBoolean(
            "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS",
            reservePrev
        )
        // This replaces any extras already set on the session.
        setExtras(extras)
    }

    fun MediaCustomAction.toCustomAction(): PlaybackStateCompat.CustomAction {
        val customAction = PlaybackStateCompat.CustomAction.Builder(action, name, icon)
        customAction.setExtras(this.mExtras)
        return customAction.build()
    }

    /**
     * Updates the remote availability state of the media across the queue and playlist managers.
     */
    fun updateMediaRemoteAvailability(context: Context, mediaId: String, isRemotelyAvailable: Boolean) {
        // The application context is passed so the singleton managers never hold on to an
        // activity.
        MediaQueueManager.getInstance(context.applicationContext).updateAvailabilityState(mediaId, isRemotelyAvailable)
        MediaPlaylistManager.getInstance(context.applicationContext).updateAvailabilityState(mediaId, isRemotelyAvailable)
    }
}
