/*
 * Runs a prepared Room query against the DAO's database each time it is called and turns the rows
 * into section entities; kind decides between the whole result and its first row.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.SectionEntity;
import java.util.concurrent.Callable;

/**
 * Reads of SectionDao_Impl: 0 all sections, 1 one section.
 */
public final class SectionQueryCallable implements Callable {
    private final SectionDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public SectionQueryCallable(SectionDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getAllSectionsInternal
                // The list is copied into a SectionEntity array, so callers get an array rather
                // than a List.
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.SECTION).toArray(new SectionEntity[0]);
            case 1: // getSectionInternal
                return CnsRoomRows.first(dao.__db, statement, CnsRoomRows.SECTION);
            default:
                // An unknown kind fails only when called, not when the callable is built.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
