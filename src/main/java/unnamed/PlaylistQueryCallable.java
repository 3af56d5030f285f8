/*
 * Runs one prepared playlist query when called and maps its rows with MediaRoomRows.PLAYLIST, or
 * with FIRST_INT for the highest-position read. Kinds 0 to 2 release the statement after one run,
 * while kinds 3 and 4 keep it so it can run again.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * Reads of PlaylistMediaDao_Impl: 0 a user's playlist, 1 one item, 2 the highest position, 3 one item (LiveData), 4 the playlist (LiveData).
 */
public final class PlaylistQueryCallable implements Callable {
    private final PlaylistMediaDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public PlaylistQueryCallable(PlaylistMediaDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getAllInternal
                // Only kind 0 returns an array; kind 4 returns a List of the same kind of rows.
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PLAYLIST, true).toArray(new PlaylistMediaEntity[0]);
            case 1: // getMediaInternal
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.PLAYLIST, true);
            case 2: // getMaxOrderInternal
                // Gives null both when there are no rows and when the first column is NULL, as
                // when the MAX covers a user with no playlist rows.
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.FIRST_INT, true);
            case 3: // getUserPlaylistObservableByMediaIdInternal
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.PLAYLIST, false);
            case 4: // getAllUserPlaylistObservableInternal
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.PLAYLIST, false);
            default:
                // Any kind outside 0 to 4 throws before the query runs.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
