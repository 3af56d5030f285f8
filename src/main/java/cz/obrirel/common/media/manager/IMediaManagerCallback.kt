package cz.obrirel.common.media.manager

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel

/**
 * Callbacks a media manager sends to the UI about playback, ads, position and Cast state. Every
 * method gets the sending manager and the model it concerns, so one receiver can serve several
 * managers or streams. Ad callbacks follow their own order: onAdsLoaded gives the full set, then
 * each ad moves through onAdPlaying, optional onAdClicked, and onAdStopped. onPositionAbsolute
 * reports positions as Long values, while onPositionRelative reports whole percents from 0 to 100;
 * for example, a 50 s position in a 200 s stream gives 25. onPaused gets keepInForeground, which
 * is false when omitted.
 */
interface IMediaManagerCallback {
    /**
     * Called by the media playback manager to update the UI when the ads were loaded.
     */
    fun onAdsLoaded(manager: IMediaManager, model: IBaseMediaModel, ads: Collection<IMediaAdModel>)

    /**
     * Called by the media playback manager if the ad started to play.
     */
    fun onAdPlaying(manager: IMediaManager, model: IBaseMediaModel, ad: IMediaAdModel)

    /**
     * Called by the media playback manager after user interacted with an ad.
     */
    fun onAdClicked(manager: IMediaManager, model: IBaseMediaModel, ad: IMediaAdModel)

    /**
     * Called by the media playback manager if the playback of an ad stopped (skipped, finished).
     */
    fun onAdStopped(manager: IMediaManager, model: IBaseMediaModel, ad: IMediaAdModel)

    /**
     * Called when playback is started.
     */
    fun onStarted(manager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when playback is paused.
     */
    fun onPaused(manager: IMediaManager, model: IBaseMediaModel, keepInForeground: Boolean = false)

    /**
     * Called when playback is resumed.
     */
    fun onResumed(manager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when playback is stopped.
     */
    fun onStopped(manager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when the current absolute position of a media stream is known
     * E.g. UI can show the time in 0.00 format
     *
     * @param position         current position
     * @param bufferedPosition buffered position
     */
    fun onPositionAbsolute(manager: IMediaManager, model: IBaseMediaModel, position: Long, bufferedPosition: Long)

    /**
     * Called when the current relative position of a media stream is known
     * E.g. UI can show % on a progress bar
     *
     * @param progressPct relative position in scale 0-100
     * @param bufferedPct the amount of percent set of media that was already buffered
     */
    fun onPositionRelative(manager: IMediaManager, model: IBaseMediaModel, progressPct: Int,
        bufferedPct: Int)

    /**
     * Seeking has finished to specific position.
     *
     * @param position         position where seeking has finished
     * @param bufferedPosition buffered position
     */
    fun onSeek(manager: IMediaManager, model: IBaseMediaModel, position: Long, bufferedPosition: Long)

    /**
     * Called when Cast playback has started.
     */
    fun onCastStarted(manager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when Cast playback has finished.
     */
    fun onCastFinished(manager: IMediaManager, model: IBaseMediaModel)

    /**
     * Media manager will update progress of currently playing media
     *
     * @param position   current position in milliseconds
     * @param isFinished whether the playback has finished
     */
    fun onMediaProgressUpdate(manager: IMediaManager, model: IBaseMediaModel, position: Long, isFinished: Boolean)

    /**
     * Called when playback speed changes. Controlling UI should know about it to be able to update
     * UI.
     *
     * @param speed required playback speed
     */
    fun onPlaybackSpeedChange(manager: IMediaManager, model: IBaseMediaModel, speed: Float)

    /**
     * Called when playback stops due to an error
     */
    fun onError(manager: IMediaManager, model: IBaseMediaModel, errorCode: Int)

    /**
     * Called when current playback is finished.
     */
    fun onFinished(manager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when playback waits for the player (e.g. the TTS engine is busy).
     */
    fun onPlaybackWaiting(manager: IMediaManager, model: IBaseMediaModel)

}
