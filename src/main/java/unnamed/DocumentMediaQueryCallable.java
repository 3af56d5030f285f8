/*
 * Runs a prepared Room query supplied by the DAO against its database. It turns the mapped rows
 * into a typed array whose element class depends on kind: links, documents or media.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;
import java.util.concurrent.Callable;

/**
 * Reads of DocumentMediaDao_Impl: 0 all links, 1 documents of a media, 2 medias of a document, 3 medias without a document.
 */
public final class DocumentMediaQueryCallable implements Callable {
    private final DocumentMediaDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public DocumentMediaQueryCallable(DocumentMediaDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Kind only chooses the row mapper and the array type; which rows come back is decided by
        // the statement the DAO built.
        switch (kind) {
            case 0: // all
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.DOCUMENT_MEDIA).toArray(new DocumentMediaJoin[0]);
            case 1: // getDocumentsForMedia
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.DOCUMENT).toArray(new DocumentEntity[0]);
            case 2: // getMediaForDocument
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.MEDIA).toArray(new MediaEntity[0]);
            // Kinds 2 and 3 share the MEDIA mapper and differ only in the statement passed in.
            case 3: // getMediaWithoutDocument
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.MEDIA).toArray(new MediaEntity[0]);
            // Any kind outside 0 to 3 throws instead of querying.
            default:
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
