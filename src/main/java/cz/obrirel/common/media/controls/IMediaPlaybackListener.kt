package cz.obrirel.common.media.controls

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.online.IOnlineMediaModel

/**
 * Every callback has an empty default, so implementers override only the events they care about.
 */
interface IMediaPlaybackListener {

    /**
     * Callback for updated online handler.
     */
    fun onOnlineHandlerLoaded(model: IOnlineMediaModel?) {}

    /**
     * Is called once a particular playback is started.
     * Doesn't mean that the playback has started playing.
     */
    fun onInitPlayback(model: IBaseMediaModel) {}

    /**
     * Is called if ads for the particular playback are loaded
     */
    fun onAdsLoaded(model: IBaseMediaModel, ads: Collection<IMediaAdModel>) {}

    /**
     * Is called if a particular playback is started.
     *
     * Mark that some playback has started playing.
     */
    fun onStartPlayback(model: IBaseMediaModel) {}

    /**
     * Is called if a particular playback is seek.
     *
     * @param position absolute position to seek to
     */
    fun onSeek(position: Long) {}

    /**
     * Called when the play paused.
     *
     * Mark that the playback has been paused.
     */
    fun onPausePlayback() {}

    /**
     * Called if the particular playback has been resumed.
     */
    fun onResumePlayback() {}

    /**
     * Is called if a particular playback is stopped.
     *
     * Mark that the playback has been stopped.
     */
    fun onStopPlayback() {}

    /**
     * Is called when a particular playback has finished.
     */
    fun onFinishedPlayback(model: IBaseMediaModel) {}

    /**
     * Is called when an ad for the particular playback has started.
     */
    fun onAdPlaying(ad: IMediaAdModel) {}

    /**
     * Is called when an ad for the particular playback has stopped or finished.
     */
    fun onAdStopped(ad: IMediaAdModel) {}

    /**
     * Rewind, fast-forward and speed changes carry no model and refer to the active playback.
     */
    fun onRewind() {}

    fun onFastForward() {}

    fun onChangePlaybackSpeed(speed: Float) {}

    /**
     * Callback for active playback error.
     *
     * @param errorCode int - code of the playback error
     */
    fun onPlaybackError(model: IBaseMediaModel, errorCode: Int) {}
}
