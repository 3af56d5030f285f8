/*
 * Converts a nullable list of queue entities into wrapped domain models and writes the result to
 * the given MediatorLiveData, dropping every entity whose media type is neither 1 nor 2.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

/**
 * List mapper function from entity to domain model, skipping unknown media types
 */
class MediaOfflineWrapListMapper(private val liveData: MediatorLiveData<List<MediaOfflineWrap>>) :
    Function1<List<@JvmSuppressWildcards QueueMediaEntity>?, Unit?> {
    override operator fun invoke(list: List<@JvmSuppressWildcards QueueMediaEntity>?): Unit? {
        // A null list throws NullPointerException before the LiveData is touched, and setting
        // value must run on the main thread.
        liveData.value = list!!
            .mapNotNull {
                // Type 1 becomes a podcast episode and type 2 a TTS model, so types [1, 3, 2] give
                // two wraps.
                when (it.mediaType) {
                    1 -> MediaOfflineWrap(
                        PodcastEpisodeModel(
                            it
                        ), it.isAvailable
                    )
                    2 -> MediaOfflineWrap(
                        TtsMediaModel(
                            it
                        ), it.isAvailable
                    )
                    else -> null
                }
            }

        return Unit
    }
}
