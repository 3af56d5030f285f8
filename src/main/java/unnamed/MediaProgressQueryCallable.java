/*
 * Runs one prepared progress query when called and maps each row to a MediaProgressEntity through
 * MediaRoomRows. Kind chooses two things: whether the caller gets the first row or the whole list,
 * and whether the statement is released after this single run.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * Reads of MediaProgressDao_Impl: 0 one progress, 1 all of a user, 2 those after a media, 3 one (LiveData), 4 unfinished (LiveData),
 * 5 unfinished actual (LiveData), 6 finished, 7 finished (LiveData).
 */
public final class MediaProgressQueryCallable implements Callable {
    private final MediaProgressDao_Impl dao;
    private final RoomSQLiteQuery statement;
    /**
     * The LiveData kinds 3, 4, 5 and 7 pass false for release, so the same statement can run
     * again; kinds 0, 1, 2 and 6 pass true.
     */
    private final int kind;

    public MediaProgressQueryCallable(MediaProgressDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getUserProgressByMediaId
                // When no row matches, this gives null rather than throwing.
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.PROGRESS, true);
            case 1: // getAllUserProgress
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PROGRESS, true);
            case 2: // getAllUserProgressFrom
                // This makes the same call as kind 1; the two differ only in the SQL and arguments
                // the statement already carries.
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PROGRESS, true);
            case 3: // getUserProgressObservableByMediaId
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.PROGRESS, false);
            case 4: // getUnfinishedAllLD
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PROGRESS, false);
            case 5: // getUnfinishedActualLD
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PROGRESS, false);
            case 6: // getFinished
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PROGRESS, true);
            case 7: // getFinishedLD
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PROGRESS, false);
            default:
                // Any kind outside 0 to 7 throws here before the database is touched, so the query
                // is never run.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
