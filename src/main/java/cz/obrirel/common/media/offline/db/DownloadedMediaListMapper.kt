/*
 * Turns downloaded-media database rows into download wrappers that carry each item's state and
 * progress, and publishes the list to the given MediatorLiveData; as a list-to-Unit function
 * object it can be passed wherever such a callback is accepted.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

class DownloadedMediaListMapper(
    private val liveData: MediatorLiveData<List<MediaDownloadWrap>>
) : (List<DownloadedMediaEntity>) -> Unit {

    override fun invoke(dbItems: List<DownloadedMediaEntity>) {
        val items = mutableListOf<MediaDownloadWrap>()
        // Rows of other media types are dropped silently, so the output can be shorter than the
        // input, and an empty input publishes an empty list.
        dbItems.forEach {
            // only podcast episodes (media type 1) are wrapped
            when (it.mediaType) {
                1 -> items.add(
                    MediaDownloadWrap(
                        PodcastEpisodeModel(it),
                        it.state,
                        it.progress
                    )
                )
            }
        }

        // Each call replaces the whole published list, and assigning value must happen on the main
        // thread.
        liveData.value = items
    }
}
