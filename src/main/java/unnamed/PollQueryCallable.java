/*
 * Runs a prepared Room query on the poll database and uses kind to decide whether only the first
 * row or every row is mapped to a PollEntity by CnsRoomRows.POLL.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.cns.offline.db.PollEntity;
import java.util.concurrent.Callable;

/**
 * Reads of PollDao_Impl: 0 the user's vote in a poll, 1 all the user's votes.
 */
public final class PollQueryCallable implements Callable {
    private final PollDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public PollQueryCallable(PollDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getPoll
                return CnsRoomRows.first(dao.__db, statement, CnsRoomRows.POLL);
            case 1: // getAllUserPolls
                // Every row is mapped, and the list is copied into a PollEntity array.
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.POLL).toArray(new PollEntity[0]);
            default:
                // A kind other than 0 or 1 fails only when call runs, not when the callable is
                // built.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
