package cz.obrirel.common.video

/**
 * A screen that holds video players; the media playback manager stops or pauses them when audio playback takes over.
 */
interface IVideoHandler {

    /**
     * Called on the screen when audio playback takes over.
     */
    fun stopAllPlayers()

    fun pauseAllPlayers()
}
