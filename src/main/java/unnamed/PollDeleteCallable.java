/*
 * Runs one of two writes, picked by the constructor used: deleting a user's poll vote through the
 * delete adapter of PollDao_Impl, or changing a media item's queue position with an UPDATE through
 * QueueMediaDao_Impl. The queue form keeps the media id in uid and the position in userId, and a
 * non-null queueDao is what selects it in call.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import androidx.sqlite.db.SupportSQLiteStatement;
import cz.obrirel.cns.offline.db.PollDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * PollDao_Impl delete of the user's vote in a poll; also QueueMediaDao_Impl's update of a queue position.
 */
public final class PollDeleteCallable implements Callable {
    private final PollDao_Impl dao;
    private final String uid;
    private final int userId;
    /**
     * Null in the poll form; dao is null in the queue form.
     */
    private final QueueMediaDao_Impl queueDao;

    public PollDeleteCallable(PollDao_Impl dao, String uid, int userId) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
        this.queueDao = null;
    }

    /** QueueMediaDao.updateMediaForPosition(position, uid). */
    public PollDeleteCallable(QueueMediaDao_Impl queueDao, int position, String mediaId) {
        this.dao = null;
        this.uid = mediaId;
        this.userId = position;
        this.queueDao = queueDao;
    }

    @Override
    public Object call() {
        // Checked first because dao is null in the queue form and would fail below.
        if (queueDao != null) {
            return MediaRoomRows.execute(queueDao.__db, "UPDATE queue SET queue_order = ? WHERE media_uid = ?", userId, uid);
        }
        // The statement is borrowed from the adapter and goes back in the finally block even when
        // binding or the delete throws. Parameter 1 is the poll uid and may be bound as NULL;
        // parameter 2 is the user id.
        final SupportSQLiteStatement stmt = dao.__deleteAdapterOfPollEntity.acquire();
        try {
            if (uid == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, uid);
            }
            stmt.bindLong(2, userId);
            // The delete runs inside CnsRoomRows.write on the DAO's database, and the lambda gives
            // Unit as the callable's result.
            return CnsRoomRows.write(dao.__db, () -> {
                stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            });
        } finally {
            dao.__deleteAdapterOfPollEntity.release(stmt);
        }
    }
}
