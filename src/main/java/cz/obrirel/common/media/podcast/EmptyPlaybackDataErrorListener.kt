/*
 * On any error, hands the callback playback data built from the given URL alone, so the waiting
 * caller still receives data and can continue.
 */
package cz.obrirel.common.media.podcast

import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

class EmptyPlaybackDataErrorListener(
	private val url: String,
	private val dataCallback: (PodcastPlaybackData) -> Unit
) : IUniversalErrorListener {
	override fun onAnyError() {
		dataCallback(PodcastPlaybackData(url))
	}
}
