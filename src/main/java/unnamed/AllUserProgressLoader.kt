/*
 * Suspends while the progress DAO loads the progress for the given user id, and returns it
 * untyped.
 */
package unnamed

import cz.obrirel.common.media.offline.MediaProgressManager

internal suspend fun allUserProgressLoader(manager: MediaProgressManager, userId: String): Any? {
        return manager.mediaProgressDao.getAllUserProgress(userId)
    }
