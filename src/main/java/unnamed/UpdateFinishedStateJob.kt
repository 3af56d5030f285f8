/*
 * Suspending job that either updates a user's finished flag for one media item or deletes that
 * item's progress record, depending on the stored entity.
 */
package unnamed

import cz.obrirel.common.media.offline.MediaProgressManager

class UpdateFinishedStateJob(
    private val manager: MediaProgressManager,
    private val userId: String,
    private val mediaId: String,
    private val isFinished: Boolean,
) {

    suspend fun run() {
        val entity = this.manager.getByMediaId(this.userId, this.mediaId)
        // Deletes only when the entity exists, progress is 0, isFinishedByDuration is true and
        // isFinished is false; any other combination updates the flag.
        if (entity == null || entity.progress != 0L || !entity.isFinishedByDuration()
            || this.isFinished
        ) {
            this.manager.mediaProgressDao.updateFinishedState(
                userId = this.userId,
                mediaId = this.mediaId,
                finished = this.isFinished,
            )
        } else {
            this.manager.mediaProgressDao.deleteUserMediaProgress(
                userId = this.userId,
                mediaId = this.mediaId,
            )
        }
    }
}
