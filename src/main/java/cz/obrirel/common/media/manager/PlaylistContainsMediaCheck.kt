/*
 * Suspends while fetching the current user's playlist, matches entries by media id, and posts a
 * ContainsMediaResult with the answer to the manager's handler.
 */
package cz.obrirel.common.media.manager

import cz.obrirel.common.media.model.IBaseMediaModel

internal class PlaylistContainsMediaCheck(
    private val manager: MediaPlaybackManager,
    private val model: IBaseMediaModel
) {
    suspend fun run() {
        val playlist = manager.playlistManager.getCurrentUsersPlaylist()
        val wasFound = playlist.any { it.media.mediaId == model.mediaId }
        manager.handler.post(ContainsMediaResult(manager, model, wasFound))
    }
}
