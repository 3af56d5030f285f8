/*
 * Publishes a single playlist row as an offline wrapper, using the same type rules as the list
 * mapper; a null row or an unknown type publishes null.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class PlaylistSingleMapper(
    private val liveData: MediatorLiveData<MediaOfflineWrap?>
) : (PlaylistMediaEntity?) -> Unit {

    override fun invoke(entity: PlaylistMediaEntity?) {
        val wrap = entity?.let {
            when (it.mediaType) {
                1 -> MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable)
                2 -> MediaOfflineWrap(TtsMediaModel(it), it.isAvailable)
                else -> null
            }
        }

        liveData.value = wrap
    }
}
