package unnamed

import cz.obrirel.common.media.service.MediaService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Play from search: plays the first search result of the media data provider, or the last played
 * item when the search finds nothing.
 */
class SearchPlaybackCoroutine(
    private val mediaService: MediaService,
    private val query: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * The search runs on the caller's dispatcher. Only the playback calls switch to the main
     * thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // With no data loader, model is null, so playback falls back to playLast.
        val model = mediaService.mediaBrowsingDataLoader?.getPlayableFromSearch(query)
        withContext(Dispatchers.Main) {
            val playbackManager = mediaService.mediaPlaybackManager
            // With no playback manager, nothing is played and nothing fails.
            if (model != null) playbackManager?.play(model) else playbackManager?.playLast()
        }
    }
}
