/*
 * Runs a prepared query on the DAO's database through CnsRoomRows.list, with a row mapper picked
 * by kind, and returns the rows as a typed array. The mapper and the array type go together:
 * OPENED with UserOpenedJoin, USER with UserEntity and DOCUMENT with DocumentEntity.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserEntity;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;
import cz.obrirel.cns.offline.db.UserOpenedJoin;
import java.util.concurrent.Callable;

/**
 * Reads of UserOpenedDao_Impl: 0 all history entries, 1 users who opened a document, 2 the user's entries, 3 the user's opened documents, 4 the document if the user opened it, 5 the user's latest opened documents.
 */
public final class JoinQueryCallable implements Callable {
    private final UserOpenedDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public JoinQueryCallable(UserOpenedDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // all
                // toArray with a zero-length array returns an array sized to the list, so a query
                // with no rows gives an empty array rather than null.
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.OPENED).toArray(new UserOpenedJoin[0]);
            case 1: // getUsersForOpened
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.USER).toArray(new UserEntity[0]);
            case 2: // getJoinEntitiesForUser
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.OPENED).toArray(new UserOpenedJoin[0]);
            case 3: // getOpenedForUserInternal
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.DOCUMENT).toArray(new DocumentEntity[0]);
            case 4: // wasOpenedInternal
                // This check also returns an array, so the caller sees its answer as an empty or a
                // non-empty array.
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.DOCUMENT).toArray(new DocumentEntity[0]);
            case 5: // getOpenedDocumentsByAbsolute
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.DOCUMENT).toArray(new DocumentEntity[0]);
            default:
                // Kinds outside 0 to 5 are refused here.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
