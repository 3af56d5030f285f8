package cz.obrirel.common.media.manager

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.video.IVideoHandler

/**
 * Playback control surface. The position, buffered position and duration getters return -1 by
 * default to mean unknown, so callers must check for negative values before using them. Ad
 * positions and the ad list are empty by default.
 */
interface IMediaPlayback {
    /**
     * Is player playing an ad?
     */
    fun isPlayingAd(): Boolean
    /**
     * Getter for the current ad model
     */
    fun getAdModel(): IMediaAdModel?
    /**
     * Current playback position
     */
    fun getPosition(): Long = -1
    /**
     * Buffered playback position
     */
    fun getBufferedPosition(): Long = -1
    /**
     * Duration of the media
     */
    fun getDuration(): Long = -1
    /**
     * List of ads positions
     */
    fun getAdsStartPositionsMs(): LongArray = longArrayOf()
    /**
     * @return List of all ads configured for currently loaded stream.
     */
    fun getAds(): Collection<IMediaAdModel> {
        return emptyList()
    }

    /**
     * Is Cast playback running?
     */
    fun isCasting(): Boolean

    /**
     * A no-op by default; implementations that drive a screen override it. Null detaches the
     * screen.
     */
    fun setMediaHandlingScreen(handlingScreen: IMediaServiceHandlingScreen?) {}

    fun setVideoHandlingScreen(handlingScreen: IVideoHandler?) {}

    fun play(model: IBaseMediaModel)

    fun pause()

    /**
     * Ad, seek and rewind controls do nothing by default, so calling them on a playback that lacks
     * them is harmless.
     */
    fun skipAd() {
    }

    fun clickAd() {
    }

    fun rewind() {
    }

    fun fastForward() {
    }

    fun resume()

    fun stop()

    /**
     * Unlike stop, release must be implemented; it is separate from stop.
     */
    fun release()

    fun seekTo(position: Long) {}

    fun setPlaybackSpeed(speed: Float) {}

    fun toggleDataSaver(saveData: Boolean) {}

}
