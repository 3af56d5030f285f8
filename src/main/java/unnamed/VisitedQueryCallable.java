/*
 * Runs a prepared visited query on the DAO's database through CnsRoomRows with the VISITED row
 * mapper. The kind decides whether all rows come back as a VisitedEntity array or only the first
 * row is returned.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.cns.offline.db.VisitedEntity;
import java.util.concurrent.Callable;

/**
 * Reads of VisitedDao_Impl: 0 entries older than a time, 1 one entry, 2 all entries, 3 entries of a section, 4 the entries of a document and user.
 */
public final class VisitedQueryCallable implements Callable {
    private final VisitedDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public VisitedQueryCallable(VisitedDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getOlderThanAbsolute
                // A query with no rows yields an empty array.
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.VISITED).toArray(new VisitedEntity[0]);
            case 1: // getVisitedInternal
                // Only this kind uses CnsRoomRows.first, and it returns a single entity instead of
                // an array.
                return CnsRoomRows.first(dao.__db, statement, CnsRoomRows.VISITED);
            case 2: // getAllVisitedInternal
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.VISITED).toArray(new VisitedEntity[0]);
            case 3: // getVisitedFromSection
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.VISITED).toArray(new VisitedEntity[0]);
            case 4: // wasVisitedInternal
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.VISITED).toArray(new VisitedEntity[0]);
            default:
                // Kinds outside 0 to 4 are refused here.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
