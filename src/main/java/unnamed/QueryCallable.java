/*
 * Runs a prepared Room query on the downloads database, and kind picks the mapping: a list of
 * entities, the first entity, or the first row through FIRST_INT for the highest position. The
 * last argument to MediaRoomRows is true for the one-shot reads, kinds 0 to 3, and false for the
 * LiveData sources, kinds 4 and 5.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * Reads of DownloadedMediaDao_Impl: 0 all downloads, 1 one by media, 2 one by download id, 3 the highest position,
 * 4 one by media (LiveData), 5 all (LiveData).
 */
public final class QueryCallable implements Callable {
    private final DownloadedMediaDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public QueryCallable(DownloadedMediaDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getAllInternal
                // The list of mapped rows is copied into a DownloadedMediaEntity array.
                return MediaRoomRows.list(dao.database, statement, MediaRoomRows.DOWNLOAD, true).toArray(new DownloadedMediaEntity[0]);
            case 1: // getMediaInternal
                return MediaRoomRows.first(dao.database, statement, MediaRoomRows.DOWNLOAD, true);
            case 2: // getMediaIdInternal
                // Maps the same way as kind 1; the two differ only in the query they are given.
                return MediaRoomRows.first(dao.database, statement, MediaRoomRows.DOWNLOAD, true);
            case 3: // getMaxOrderInternal
                // Maps with FIRST_INT instead of DOWNLOAD, because the result is a position number
                // and not an entity.
                return MediaRoomRows.first(dao.database, statement, MediaRoomRows.FIRST_INT, true);
            case 4: // getDownloadsObservableByMediaIdInternal
                return MediaRoomRows.first(dao.database, statement, MediaRoomRows.DOWNLOAD, false);
            case 5: // getAllDownloadsObservableInternal
                // The LiveData list form passes false and returns the List itself, not an array.
                return MediaRoomRows.list(dao.database, statement, MediaRoomRows.DOWNLOAD, false);
            default:
                // An unknown kind fails only when call runs.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
