/*
 * Runs a prepared Room query on the queue database, and kind picks both the mapper (QUEUE,
 * LAST_PLAYED, or FIRST_INT for the highest position) and the result shape. Kinds 0 to 3 pass true
 * to MediaRoomRows as one-shot reads; kinds 4 to 6 pass false as LiveData sources.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * Reads of QueueMediaDao_Impl: 0 the queue, 1 one item, 2 the last played, 3 the highest position, 4 one item (LiveData),
 * 5 the queue (LiveData), 6 the last played (LiveData).
 */
public final class QueueQueryCallable implements Callable {
    private final QueueMediaDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public QueueQueryCallable(QueueMediaDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getAllInternal
                // The queue rows are copied into a QueueMediaEntity array.
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.QUEUE, true).toArray(new QueueMediaEntity[0]);
            case 1: // getMediaInternal
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.QUEUE, true);
            case 2: // getLastPlayedMediaInternal
                // The last played row is mapped by LAST_PLAYED, not QUEUE, because it comes from a
                // different table.
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.LAST_PLAYED, true);
            case 3: // getMaxOrderInternal
                // Uses FIRST_INT because the result is a position number and not an entity.
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.FIRST_INT, true);
            case 4: // getQueueObservableByMediaIdInternal
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.QUEUE, false);
            case 5: // getAllQueueObservableInternal
                // The LiveData form of the queue returns the List itself, not an array as kind 0
                // does.
                return MediaRoomRows.list(dao.__db, statement, MediaRoomRows.QUEUE, false);
            case 6: // getLastMediaObservableInternal
                return MediaRoomRows.first(dao.__db, statement, MediaRoomRows.LAST_PLAYED, false);
            default:
                // Kinds outside 0 to 6 fail only when call runs.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
