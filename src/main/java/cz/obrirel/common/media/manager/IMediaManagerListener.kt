package cz.obrirel.common.media.manager

import cz.obrirel.common.media.service.IMediaServiceHandlingScreen

/**
 * Interface which users implement to receive information about a ready media playback manager.
 */
interface IMediaManagerListener {
    /**
     * Called when new media playback manager is ready to use.
     */
    fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?)

    /**
     * Optional screen used when registering with the media service; null by default, meaning no
     * screen is given.
     */
    fun getRegistrationMediaHandlingScreen(): IMediaServiceHandlingScreen? {
        return null
    }
}
