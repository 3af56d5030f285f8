/*
 * Inserts or updates one DocumentEntity through DocumentDao_Impl's own Room adapters, wrapped in
 * CnsRoomRows.write on the DAO's database.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of DocumentDao_Impl: 0 inserts a document (its row id, -1 when it exists), 1 updates it.
 */
public final class DocumentWriteCallable implements Callable {
    private final DocumentDao_Impl dao;
    private final DocumentEntity document;
    private final int kind;

    public DocumentWriteCallable(DocumentDao_Impl dao, DocumentEntity document, int kind) {
        this.dao = dao;
        this.document = document;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return CnsRoomRows.write(dao.__db, () -> {
            // Only kind 0 inserts and returns the row id boxed as a Long. Any other kind runs the
            // update and yields Unit, so callers cast the result by kind.
            if (kind == 0) {
                return dao.__insertionAdapterOfDocumentEntity.insertAndReturnId(document);
            }
            dao.__updateAdapterOfDocumentEntity.handle(document);
            return Unit.INSTANCE;
        });
    }
}
