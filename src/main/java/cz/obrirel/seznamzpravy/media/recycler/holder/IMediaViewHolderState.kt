package cz.obrirel.seznamzpravy.media.recycler.holder

/**
 * State queries a holder answers about the media it currently shows, as opposed to whatever is
 * playing anywhere.
 */
interface IMediaViewHolderState {
    /**
     * @return true if the current media is active (playing or paused), false otherwise
     */
    fun isActive(): Boolean

    /**
     * @return true if the current media was finished, false otherwise
     */
    fun isFinished(): Boolean

    /**
     * @return true if the current media is paused, false otherwise
     */
    fun isPaused(): Boolean

    /**
     * @return true if the current media is playing, false otherwise
     */
    fun isPlaying(): Boolean
}
