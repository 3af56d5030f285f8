/*
 * Maps a single last-played row to an offline wrapper and publishes it: type 1 becomes a podcast
 * episode, type 2 a TTS model, and anything else publishes null.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class LastPlayedMapper(
    private val liveData: MediatorLiveData<MediaOfflineWrap?>
) : (LastPlayedMediaEntity?) -> Unit {

    override fun invoke(entity: LastPlayedMediaEntity?) {
        // A null entity, meaning nothing was played, also publishes null rather than keeping the
        // previous value.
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
