/*
 * Suspending job that deletes one media item's stored progress for the current user.
 */
package unnamed

import cz.obrirel.common.media.offline.MediaProgressManager

class DeleteMediaProgressJob(
    private val manager: MediaProgressManager,
    private val mediaId: String,
) {
    suspend fun run() {
        // The user id is looked up on each run, not at construction.
        val userId = manager.getCurrentUserId()
        manager.mediaProgressDao.deleteUserMediaProgress(
            userId = userId,
            mediaId = mediaId,
        )
    }
}
