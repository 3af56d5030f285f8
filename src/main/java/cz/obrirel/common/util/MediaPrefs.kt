/*
 * Keeps the media playback settings as one shared preferences object built on CnsPrefs. Each
 * setting has a string key constant, a read-only property and a save method. The property reads
 * the key through the base class's indexed getter with a fixed default, and the save method writes
 * it back with put under the same key. Callers get the object through getInstance rather than the
 * constructor.
 */
package cz.obrirel.common.util

import android.content.Context
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.util.MediaPlaybackSpeed

class MediaPrefs(context: Context) :
    CnsPrefs(context) {

    companion object {
        // Shared instance -----------------------------------------------------------------------//
        private var sharedInstance: MediaPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): MediaPrefs {
            // The object is created on the first call only, and it keeps the application context
            // so it never holds on to a caller's activity or service.
            if (sharedInstance == null) {
                sharedInstance = MediaPrefs(context.applicationContext)
            }
            return sharedInstance as MediaPrefs
        }

        /**
         * These strings are the stored keys, so renaming one leaves any value saved under the old
         * name unread.
         */
        const val MEDIA_PLAYBACK_SPEED = "media_playback_speed"
        const val MEDIA_PLAYBACK_DATA_SAVER = "media_playback_data_saver"
        const val MEDIA_PLAYLIST_AUTO_REMOVE = "playlist_auto_remove"
        const val MEDIA_WIFI_ONLY_DOWNLOAD = "wifi_only_download"
        const val PODCAST_AUTO_SEEK_STEP = "podcast_auto_seek_step"
        const val PODCAST_SEEK_STEP = "podcast_seek_step"
    }

    // falls back to the default speed when the stored value is not one of the known speeds
    val playbackSpeed: Float
        get() {
            val defaultPlaybackSpeed = MediaPlaybackSpeed.defaultPlaybackSpeed
            val playbackSpeed = this[MEDIA_PLAYBACK_SPEED,
                    defaultPlaybackSpeed
            ].toFloat()
            // The comparison is exact on Float, so any stored number that equals none of the
            // MediaPlaybackSpeed values makes the getter return the default speed.
            val values = MediaPlaybackSpeed.values().map { it.value }
            return if (values.any { it == playbackSpeed }) playbackSpeed else defaultPlaybackSpeed
        }

    fun savePlaybackSpeed(speed: Float) {
        put(MEDIA_PLAYBACK_SPEED, speed)
    }

    val isDataSaverEnabled: Boolean
        get() = this[MEDIA_PLAYBACK_DATA_SAVER,
                true]

    fun saveDataSaver(saveData: Boolean) {
        put(MEDIA_PLAYBACK_DATA_SAVER, saveData)
    }

    val isPlaylistAutoRemove: Boolean
        get() = this[MEDIA_PLAYLIST_AUTO_REMOVE,
                false]

    fun savePlaylistAutoRemove(value: Boolean) {
        put(MEDIA_PLAYLIST_AUTO_REMOVE, value)
    }

    val isWifiOnlyDownloadEnabled: Boolean
        get() = this[MEDIA_WIFI_ONLY_DOWNLOAD,
                true]

    fun saveWifiOnlyDownload(wifiOnly: Boolean) {
        put(MEDIA_WIFI_ONLY_DOWNLOAD, wifiOnly)
    }

    /**
     * When nothing is stored under the key, the default comes from PodcastPlaybackManager; the
     * same holds for the auto seek step below.
     */
    val podcastSeekStep: Long
        get() = this[PODCAST_SEEK_STEP,
                PodcastPlaybackManager.PODCAST_DEFAULT_SEEK_STEP]

    fun savePodcastSeekStep(step: Long) {
        put(PODCAST_SEEK_STEP, step)
    }

    val podcastAutoSeekStep: Long
        get() = this[PODCAST_AUTO_SEEK_STEP,
                PodcastPlaybackManager.PODCAST_DEFAULT_AUTO_SEEK_STEP]

    fun savePodcastAutoSeekStep(step: Long) {
        put(PODCAST_AUTO_SEEK_STEP, step)
    }

}
