/*
 * Marks a media item available or not in the playlist table with one UPDATE when called.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * PlaylistMediaDao.updateAvailabilityState(mediaId, isAvailable).
 */
public final class UpdatePlaylistAvailabilityCallable implements Callable {
    private final PlaylistMediaDao_Impl dao;
    private final boolean available;
    private final String mediaId;

    public UpdatePlaylistAvailabilityCallable(PlaylistMediaDao_Impl dao, boolean available, String mediaId) {
        this.dao = dao;
        this.available = available;
        this.mediaId = mediaId;
    }

    @Override
    public Object call() {
        // Only media_uid is matched, so the flag changes on that media's rows for every user.
        return MediaRoomRows.execute(dao.__db, "UPDATE user_playlist SET available = ? WHERE media_uid = ?", available, mediaId);
    }
}
