package cz.obrirel.common.media.manager

/**
 *  The playback interface which applications implement to provide a media playback manager.
 */
interface IMediaEnabledContext {

    /**
     * Returns media playback manager which is needed for this player.
     */
    val mediaPlaybackManager: IMediaPlaybackManager?
}
