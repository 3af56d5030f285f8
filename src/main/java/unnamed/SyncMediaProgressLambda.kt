package unnamed

import cz.obrirel.common.media.offline.MediaProgressManager

/**
 * Progress for the whole list is requested in one call, except for the local user.
 */
internal suspend fun MediaProgressManager.syncMediaProgress(mediaList: List<MediaWithProgress>) {
    val currentUserId = getCurrentUserId()
    // "-1" identifies the local user, whose progress is not synced
    if (currentUserId == "-1") {
        logDebug("syncProgressForMediaList() skipped for local user: currentUserId = ", currentUserId, TAG)
        return
    }

    requestProgressForList(mediaList)
}
