/*
 * Writes one DocumentEntity through a DocumentDao default upsert, run when invoke is passed the
 * coroutine Continuation.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentDao;
import cz.obrirel.cns.offline.db.DocumentEntity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DocumentDao.upsertInternal(document) (kind 0) in a transaction.
 */
public final class UpsertEntityTransaction implements Function1 {
    private final DocumentDao dao;
    private final DocumentEntity document;
    private final int kind;

    public UpsertEntityTransaction(DocumentDao dao, DocumentEntity document, int kind) {
        this.dao = dao;
        this.document = document;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        // The result of the suspend default method is handed back unchanged to the caller of
        // invoke.
        return DocumentDao.DefaultImpls.upsertInternal(dao, document, (Continuation) continuation);
    }
}
