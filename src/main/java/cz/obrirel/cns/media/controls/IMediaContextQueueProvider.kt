package cz.obrirel.cns.media.controls

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext

/**
 * Supplies the context and item queue handed to playback when a media item starts.
 */
interface IMediaContextQueueProvider {

    // Actual MediaPlaybackContext that playing media item [queue] are part of
    fun getMediaPlaybackContext(): IMediaPlaybackContext

    /**
     * Returns Queue of playing items whose will be part of PlaybackContext
     * Use defined Adapter list, count of items, order stored, whatever you need
     *
     * @param item Item from UI (adapter) - could be linked from outside
     */
    fun getMediaQueue(item: IBaseMediaModel?): List<IBaseMediaModel>?

}
