/*
 * Runs one insert or update of a document through the UserOpenedDao_Impl adapters inside
 * CnsRoomRows.write, returning whatever that write returns.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of UserOpenedDao_Impl documents: 1 insert (row id, -1 when it exists), 0 update.
 */
public final class DocumentCallable implements Callable {
    private final UserOpenedDao_Impl dao;
    private final DocumentEntity document;
    private final int kind;

    public DocumentCallable(UserOpenedDao_Impl dao, DocumentEntity document, int kind) {
        this.dao = dao;
        this.document = document;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return CnsRoomRows.write(dao.__db, () -> {
            // Only kind 1 inserts; every other kind, not just 0, falls through to the update,
            // which returns Unit.
            if (kind == 1) {
                return dao.__insertionAdapterOfDocumentEntity.insertAndReturnId(document);
            }
            dao.__updateAdapterOfDocumentEntity.handle(document);
            return Unit.INSTANCE;
        });
    }
}
