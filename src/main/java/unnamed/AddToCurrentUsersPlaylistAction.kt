/*
 * Adds a media model to the current user's playlist through the playlist DAO, or logs a message
 * when there is no current user id.
 */
package unnamed

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

internal suspend fun addToCurrentUsersPlaylistAction(manager: MediaPlaylistManager, model: IBaseMediaModel) {
        val currentUserId = manager.getCurrentUserId()
        if (currentUserId != null) {
            manager.db.playlistMediaDao().insert(currentUserId, model)
        } else {
            // The id logged here is always null.
            logMessage("addToCurrentUsersPlaylist() failed: currentUserId = ", currentUserId, manager.TAG)
        }
    }
