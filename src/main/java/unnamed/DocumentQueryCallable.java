/*
 * Runs a Room statement from DocumentDao_Impl on its database and shapes the result by kind: a
 * single mapped document, an array of documents, or an array of strings.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentEntity;
import java.util.concurrent.Callable;

/**
 * Reads of DocumentDao_Impl: 0 one document, 1 all documents, 2 the uids of old documents.
 */
public final class DocumentQueryCallable implements Callable {
    private final DocumentDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public DocumentQueryCallable(DocumentDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getDocument
                return CnsRoomRows.first(dao.__db, statement, CnsRoomRows.DOCUMENT);
            case 1: // getAllDocuments
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.DOCUMENT).toArray(new DocumentEntity[0]);
            case 2: // getOldAbsoluteWith
                // Kind 2 maps each row with FIRST_STRING, giving a String array instead of
                // entities, so callers must cast the result by kind.
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.FIRST_STRING).toArray(new String[0]);
            default:
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
