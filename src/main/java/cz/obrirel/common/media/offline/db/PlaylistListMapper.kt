/*
 * Converts playlist rows into offline wrappers holding either a podcast episode or a TTS model
 * plus an availability flag, then publishes the complete list to the given MediatorLiveData.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class PlaylistListMapper(
    private val liveData: MediatorLiveData<List<MediaOfflineWrap>>
) : (List<PlaylistMediaEntity>) -> Unit {

    override fun invoke(dbItems: List<PlaylistMediaEntity>) {
        val items = mutableListOf<MediaOfflineWrap>()
        // Input order is kept; rows whose type is neither 1 nor 2 are skipped, so an input of
        // types [1, 3, 2] yields two wrappers.
        dbItems.forEach {
            when (it.mediaType) {
                1 -> items.add(
                    MediaOfflineWrap(
                        PodcastEpisodeModel(it),
                        it.isAvailable
                    )
                )
                2 -> items.add(
                    MediaOfflineWrap(
                        TtsMediaModel(it),
                        it.isAvailable
                    )
                )
            }
        }

        // The whole list is republished on every call, even when it is empty.
        liveData.value = items
    }
}
