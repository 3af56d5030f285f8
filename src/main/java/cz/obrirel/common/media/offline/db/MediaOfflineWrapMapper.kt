/*
 * Maps one nullable queue entity to a wrapped domain model and writes it to the given
 * MediatorLiveData, choosing the model class by media type.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

/**
 * Mapper function from entity to domain model
 */
class MediaOfflineWrapMapper(private val liveData: MediatorLiveData<MediaOfflineWrap?>) :
  Function1<@JvmSuppressWildcards QueueMediaEntity?, Unit?> {
  override operator fun invoke(it: QueueMediaEntity?) {
      // A null entity and an entity of unknown type both publish null, so observers cannot tell
      // the two cases apart.
      val wrap = it?.let { entity ->
          when (entity.mediaType) {
              1 -> MediaOfflineWrap(PodcastEpisodeModel(entity), entity.isAvailable)
              2 -> MediaOfflineWrap(TtsMediaModel(entity), entity.isAvailable)
              else -> null
          }
      }

      liveData.value = wrap

      return
  }
}
