/*
 * Inserts or updates one document-media link through the DAO's own Room adapters, wrapped in
 * CnsRoomRows.write on the DAO's database.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of DocumentMediaDao_Impl links: 0 insert (row id, -1 when it exists), 1 update.
 */
public final class DocumentMediaJoinCallable implements Callable {
    private final DocumentMediaDao_Impl dao;
    private final DocumentMediaJoin join;
    private final int kind;

    public DocumentMediaJoinCallable(DocumentMediaDao_Impl dao, DocumentMediaJoin join, int kind) {
        this.dao = dao;
        this.join = join;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return CnsRoomRows.write(dao.__db, () -> {
            // Only kind 0 inserts. Every other kind runs the update and yields Unit, discarding
            // handle's affected-row count, so callers cast the result by kind.
            if (kind == 0) {
                return dao.__insertionAdapterOfDocumentMediaJoin.insertAndReturnId(join);
            }
            dao.__updateAdapterOfDocumentMediaJoin.handle(join);
            return Unit.INSTANCE;
        });
    }
}
