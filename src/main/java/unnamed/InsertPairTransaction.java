/*
 * Links a document uid with a media uid through DocumentMediaDao's default bodies, choosing insert
 * or upsert by kind, with the continuation passed to invoke.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentMediaDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DocumentMediaDao link of a document and a media: 0 insert, 1 upsert.
 */
public final class InsertPairTransaction implements Function1 {
    private final DocumentMediaDao dao;
    private final String docUid;
    private final String mediaUid;
    private final int kind;

    public InsertPairTransaction(DocumentMediaDao dao, String docUid, String mediaUid, int kind) {
        this.dao = dao;
        this.docUid = docUid;
        this.mediaUid = mediaUid;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        // Only kind 0 inserts; every other kind upserts, so kind 1 and any unexpected kind behave
        // alike.
        if (kind == 0) {
            return DocumentMediaDao.DefaultImpls.insert(dao, docUid, mediaUid, (Continuation) continuation);
        }
        return DocumentMediaDao.DefaultImpls.upsert(dao, docUid, mediaUid, (Continuation) continuation);
    }
}
