/*
 * Sets the finished flag of one user's progress row for one media item with a single SQL UPDATE
 * when called.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * MediaProgressDao.updateFinishedState.
 */
public final class UpdateFinishedStateCallable implements Callable {
    private final MediaProgressDao_Impl dao;
    private final boolean finished;
    private final String userUid;
    private final String mediaUid;

    public UpdateFinishedStateCallable(MediaProgressDao_Impl dao, boolean finished, String userUid, String mediaUid) {
        this.dao = dao;
        this.finished = finished;
        this.userUid = userUid;
        this.mediaUid = mediaUid;
    }

    @Override
    public Object call() {
        // Both user_uid and media_uid must match, so no row changes if the user has no progress
        // stored for that media; the values follow the placeholder order.
        return MediaRoomRows.execute(dao.__db, "UPDATE user_media_progress SET media_finished = ? WHERE user_uid = ? AND media_uid = ?",
                finished, userUid, mediaUid);
    }
}
