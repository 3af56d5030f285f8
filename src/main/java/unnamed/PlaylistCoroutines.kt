/*
 * Each class is one coroutine body that reaches the playlist DAO through manager.db and holds no
 * state beyond its constructor arguments. Writers return Unit and readers return the DAO's
 * MediaOfflineWrap results. None of them uses the CoroutineScope argument. Classes that take a
 * userId use it as given and never consult the signed-in user.
 */
package unnamed

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import kotlinx.coroutines.CoroutineScope

/*
 * The blocks MediaPlaylistManager launches (writers) or runs with withContext (readers) against the playlist DAO.
 * The "current user" variants read the signed-in user's id first and do nothing (or give nothing) without one.
 */

internal class AddToPlaylistCoroutine(
    private val manager: MediaPlaylistManager,
    private val userId: String,
    private val media: IBaseMediaModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Adds the media for the given user; its position is left to the DAO's insert.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.db.playlistMediaDao().insert(userId, media)
    }
}

/** Replaces the user's playlist with [playlist], in its order. */
internal class CreatePlaylistCoroutine(
    private val manager: MediaPlaylistManager,
    private val userId: String,
    private val playlist: List<IBaseMediaModel>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The list is cleared before inserting, so items missing from playlist are removed and an
     * empty playlist just clears it. Inserts then run one per item, in list order.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = manager.db.playlistMediaDao()
        dao.deleteAll(userId)
        playlist.forEach { dao.insert(userId, it) }
    }
}

internal class DeleteCurrentUsersPlaylistCoroutine(
    private val manager: MediaPlaylistManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no signed-in user, the method returns early and nothing is deleted.
        val userId = manager.getCurrentUserId() ?: return
        manager.db.playlistMediaDao().deleteAll(userId)
    }
}

internal class DeleteFromCurrentUsersPlaylistCoroutine(
    private val manager: MediaPlaylistManager,
    private val media: IBaseMediaModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userId = manager.getCurrentUserId() ?: return
        // Only the model's mediaId is used to pick the row to delete.
        manager.db.playlistMediaDao().delete(userId, media.mediaId)
    }
}

internal class DeleteFromPlaylistCoroutine(
    private val manager: MediaPlaylistManager,
    private val userId: String,
    private val media: IBaseMediaModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same delete by mediaId as the current-user variant, but with the user supplied by the
        // caller.
        manager.db.playlistMediaDao().delete(userId, media.mediaId)
    }
}

internal class DeletePlaylistCoroutine(
    private val manager: MediaPlaylistManager,
    private val userId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Deletes the given user's whole playlist; this is the same call CreatePlaylistCoroutine
        // makes before refilling.
        manager.db.playlistMediaDao().deleteAll(userId)
    }
}

internal class GetCurrentUsersPlaylistCoroutine(
    private val manager: MediaPlaylistManager,
) : suspend (CoroutineScope) -> List<MediaOfflineWrap> {
    override suspend fun invoke(scope: CoroutineScope): List<MediaOfflineWrap> {
        // With no user the result is an empty list, not null, so callers can iterate it directly.
        val userId = manager.getCurrentUserId() ?: return emptyList()
        return manager.db.playlistMediaDao().getAll(userId)
    }
}

internal class GetCurrentUsersPlaylistMediaCoroutine(
    private val manager: MediaPlaylistManager,
    private val id: String,
) : suspend (CoroutineScope) -> MediaOfflineWrap? {
    override suspend fun invoke(scope: CoroutineScope): MediaOfflineWrap? {
        // With no user this gives null without calling the DAO.
        val userId = manager.getCurrentUserId() ?: return null
        return manager.db.playlistMediaDao().getMedia(userId, id)
    }
}

internal class GetPlaylistCoroutine(
    private val manager: MediaPlaylistManager,
    private val userId: String,
) : suspend (CoroutineScope) -> List<MediaOfflineWrap> {
    /**
     * Reads the given user's playlist without any sign-in check.
     */
    override suspend fun invoke(scope: CoroutineScope): List<MediaOfflineWrap> =
        manager.db.playlistMediaDao().getAll(userId)
}

internal class GetPlaylistMediaCoroutine(
    private val manager: MediaPlaylistManager,
    private val userId: String,
    private val id: String,
) : suspend (CoroutineScope) -> MediaOfflineWrap? {
    override suspend fun invoke(scope: CoroutineScope): MediaOfflineWrap? =
        manager.db.playlistMediaDao().getMedia(userId, id)
}

internal class UpdateAvailabilityStateCoroutine(
    private val manager: MediaPlaylistManager,
    private val mediaId: String,
    private val isRemotelyAvailable: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes no user id: the DAO call is keyed only by mediaId and the remote-availability flag.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.db.playlistMediaDao().updateAvailabilityState(mediaId, isRemotelyAvailable)
    }
}

internal class UpdateCurrentUsersPlaylistPositionsCoroutine(
    private val manager: MediaPlaylistManager,
    private val playlist: List<IBaseMediaModel>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no user this returns silently; otherwise it passes the list, in its order, to
        // updatePlaylistPositions.
        val userId = manager.getCurrentUserId() ?: return
        manager.db.playlistMediaDao().updatePlaylistPositions(userId, playlist)
    }
}

internal class UpdatePlaylistPositionsCoroutine(
    private val manager: MediaPlaylistManager,
    private val userId: String,
    private val playlist: List<IBaseMediaModel>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same DAO call as the current-user variant, with the user supplied by the caller.
        manager.db.playlistMediaDao().updatePlaylistPositions(userId, playlist)
    }
}
