/*
 * Removes a media item from the queue table by its media id, suspending while the DAO deletes it.
 */
package unnamed

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaQueueManager

internal suspend fun deleteQueuedMediaAction(manager: MediaQueueManager, model: IBaseMediaModel) {
        manager.queueMediaDao.delete(model.mediaId)
    }
