/*
 * Reads timeline rows through a prepared Room query on the DAO's database each time it is called;
 * kind 0 keeps only the first row, kind 1 returns every row as an array.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.TimelineEntity;
import java.util.concurrent.Callable;

/**
 * Reads of TimelineDao_Impl: 0 one timeline, 1 all timelines.
 */
public final class TimelineQueryCallable implements Callable {
    private final TimelineDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public TimelineQueryCallable(TimelineDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getTimelineInternal
                // Unlike SectionQueryCallable, 0 here is the single row and 1 the list, so the
                // kind numbers do not mean the same across the two callables.
                return CnsRoomRows.first(dao.__db, statement, CnsRoomRows.TIMELINE);
            case 1: // getAllTimelinesInternal
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.TIMELINE).toArray(new TimelineEntity[0]);
            default:
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
