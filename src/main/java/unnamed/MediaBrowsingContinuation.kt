/*
 * Suspends while the media browsing loader builds a media item, with every argument null.
 */
package unnamed

import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader

class MediaBrowsingContinuation(
    val dataLoader: MediaBrowsingDataLoader,
) {

    suspend fun loadMediaItemDataObject() = dataLoader.buildMediaItem(null, null, null, null)
}
