/*
 * Suspending wrapper that passes the whole queue list to the media DAO's position update in one
 * call.
 */
package unnamed

import cz.obrirel.common.media.offline.MediaQueueManager
import cz.obrirel.common.media.model.IBaseMediaModel

class UpdateQueuePositionsTask(private val manager: MediaQueueManager, private val queueItems: List<IBaseMediaModel>) {

    suspend fun run() {
        manager.queueMediaDao.updateQueuePositions(queueItems)
    }

}
