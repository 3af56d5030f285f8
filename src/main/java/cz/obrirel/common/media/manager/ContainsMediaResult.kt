package cz.obrirel.common.media.manager

import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * Hands the result of [PlaylistContainsMediaCheck] to the manager on its handler's thread: whether [model] is in the
 * current user's playlist. A result for a model that is no longer the active playback is dropped.
 */
internal class ContainsMediaResult(
    private val manager: MediaPlaybackManager,
    private val model: IBaseMediaModel,
    private val wasFound: Boolean
) : Runnable {
    override fun run() {
        // The check runs asynchronously. If another media started in the meantime, the answer
        // would describe the wrong one.
        if (manager.activePlayback?.mediaId != model.mediaId) return
        manager.activeInUserPlaylist = wasFound
        // Republished so that the custom actions follow the new playlist state.
        manager.resetCustomPlaybackActions()
    }
}
