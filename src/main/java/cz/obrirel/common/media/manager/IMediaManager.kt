package cz.obrirel.common.media.manager

import android.app.PendingIntent
import android.content.Context
import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * One playback engine (podcasts on the player, articles on text-to-speech) driven by the media playback manager. It
 * reports to its [IMediaManagerCallback] listeners and keeps the progress and buffer percentages the UI shows.
 */
interface IMediaManager : IMediaPlayback {

    /**
     * Says which engine is active. Without an active engine the playback manager reports PODCAST.
     */
    enum class PlaybackType {
        PODCAST,
        TTS
    }

    fun getPlaybackType(): PlaybackType

    fun getPlaybackModel(): IBaseMediaModel?

    fun addListener(l: IMediaManagerCallback)

    fun removeListener(l: IMediaManagerCallback)

    /** The intent the media notification opens. */
    fun getContentIntent(context: Context): PendingIntent

    /**
     * The controls receive these through setProgressPercent and setBufferedProgressPercent.
     */
    fun getPercentProgress(): Int

    fun setPercentProgress(percent: Int)

    fun getPercentBuffered(): Int

    fun setPercentBuffered(percent: Int)

    /** A custom action from Android Auto (AUTO_REWIND_ACTION, AUTO_FAST_FORWARD_ACTION …); none by default. */
    fun handleAutoCustomPlaybackAction(action: String?) {}
}
