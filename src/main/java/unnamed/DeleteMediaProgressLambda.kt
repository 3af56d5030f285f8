/*
 * Deletes one user's stored progress for one media item through the manager's DAO, as a suspending
 * call.
 */
package unnamed

import cz.obrirel.common.media.offline.MediaProgressManager

class DeleteMediaProgressLambda(
    private val manager: MediaProgressManager,
    private val userId: String,
    private val mediaId: String
) {
    suspend fun delete() {
        manager.mediaProgressDao.deleteUserMediaProgress(userId, mediaId)
    }
}
