/*
 * Moves one user's playlist entry to a new position by setting playlist_order in one UPDATE when
 * called.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * PlaylistMediaDao.updateMediaForPosition(userId, position, uid).
 */
public final class UpdatePlaylistPositionCallable implements Callable {
    private final PlaylistMediaDao_Impl dao;
    private final int order;
    private final String userUid;
    private final String mediaId;

    public UpdatePlaylistPositionCallable(PlaylistMediaDao_Impl dao, int order, String userUid, String mediaId) {
        this.dao = dao;
        this.order = order;
        this.userUid = userUid;
        this.mediaId = mediaId;
    }

    @Override
    public Object call() {
        // Unlike the availability update, the user uid is part of the match, so only that user's
        // entry moves; other entries keep their order values as they are.
        return MediaRoomRows.execute(dao.__db, "UPDATE user_playlist SET playlist_order = ? WHERE user_uid = ? AND media_uid = ?",
                order, userUid, mediaId);
    }
}
