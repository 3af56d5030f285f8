package cz.obrirel.common.media.offline

import androidx.annotation.IntDef
import androidx.annotation.IntRange

/**
 * Download state constants, with small interfaces for objects that hold a state or a progress
 * value.
 */
interface IMediaDownloadState
{

    interface IState
    {
        // Lint checks that values assigned to state are one of the MediaDownloadState constants.
        fun getState(): Int
        fun setState(@IMediaDownloadState.Companion.MediaDownloadState state: Int)
    }



    interface IProgress
    {
        // The progress value is a percentage, from 0 to 100 inclusive.
        fun setProgress(@IntRange(from = 0, to = 100) progress: Int)
    }


    companion object
    {
        // Source retention only, so the annotation serves lint checks and is not kept in bytecode.
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [STATE_ONLINE,
            STATE_PENDING,
            STATE_DOWNLOADING,
            STATE_OFFLINE,
            STATE_STOPPED,
            STATE_ERROR])
        // Marks Int values that must be one of the STATE_ constants below.
        annotation class MediaDownloadState

        /**
         * Media is not downloaded. Default state.
         */
        const val STATE_ONLINE = 1

        /**
         * Media is waiting to be downloaded. In a queue of media downloader.
         */
        const val STATE_PENDING = 2

        /**
         * Media is currently downloading.
         */
        const val STATE_DOWNLOADING = 3

        /**
         * Media is downloaded. It is available offline.
         */
        const val STATE_OFFLINE = 4

        /**
         * Download of the media is stopped.
         */
        const val STATE_STOPPED = 5

        /**
         * Error was thrown during download.
         */
        const val STATE_ERROR = 6
    }
}
