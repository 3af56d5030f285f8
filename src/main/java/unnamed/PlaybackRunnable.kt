package unnamed

import cz.obrirel.common.media.manager.MediaPlaybackManager

/**
 * Work of the media playback manager run on its main-thread handler; [kind] picks it. Kind 2: the stored playback
 * (last played media) has been restored, so the media session is given the current playback state.
 */
internal class PlaybackRunnable(
    private val manager: MediaPlaybackManager,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> manager.updatePlaybackState()
        }
    }
}
