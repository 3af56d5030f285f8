package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;
import cz.obrirel.cns.offline.db.PollDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * PollDao_Impl delete of the user's vote in a poll.
 */
public final class PollDeleteCallable implements Callable {
    private final PollDao_Impl dao;
    private final String uid;
    private final int userId;

    public PollDeleteCallable(PollDao_Impl dao, String uid, int userId) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
    }

    @Override
    public Object call() {
        final SupportSQLiteStatement stmt = dao.__deleteAdapterOfPollEntity.acquire();
        try {
            if (uid == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, uid);
            }
            stmt.bindLong(2, userId);
            return CnsRoomRows.write(dao.__db, () -> {
                stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            });
        } finally {
            dao.__deleteAdapterOfPollEntity.release(stmt);
        }
    }
}
