/*
 * Empties one of two media tables, picked by kind, through MediaRoomRows.execute on the queue
 * DAO's database.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * QueueMediaDao deleteAll (kind 0: the queue) and deleteLastPlayedMedia (1).
 */
public final class QueueDeleteCallable implements Callable {
    private final QueueMediaDao_Impl dao;
    private final int kind;

    public QueueDeleteCallable(QueueMediaDao_Impl dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                // There is no WHERE clause, so every queue row goes.
                return MediaRoomRows.execute(dao.__db, "DELETE FROM queue");
            case 1:
                return MediaRoomRows.execute(dao.__db, "DELETE FROM last_played");
            default:
                // Any other kind throws before any SQL runs.
                throw new IllegalArgumentException("Unknown delete kind " + kind);
        }
    }
}
