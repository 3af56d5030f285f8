package cz.obrirel.common.media.model

/**
 * Interface for handling the playback context in the flow of playback.
 */
interface IMediaPlaybackContext 
{
    // Each context reports its own type and can produce a context for another type.
    fun type(): Int    
    fun getPlaybackContext(type: Int): IMediaPlaybackContext
}
