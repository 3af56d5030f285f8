/*
 * Stores a document's JSON under its uid through a DocumentDao default upsert, which runs when
 * invoke receives the coroutine Continuation.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentDao;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DocumentDao.upsert(uid, json) (kind 0) in a transaction.
 */
public final class UpsertJsonTransaction implements Function1 {
    private final DocumentDao dao;
    private final String uid;
    private final int kind;
    private final JSONObject json;

    public UpsertJsonTransaction(DocumentDao dao, String uid, int kind, JSONObject json) {
        this.dao = dao;
        this.uid = uid;
        this.kind = kind;
        this.json = json;
    }

    @Override
    public Object invoke(Object continuation) {
        // Returns the suspend call's result as is, possibly the suspension marker.
        return DocumentDao.DefaultImpls.upsert(dao, uid, json, (Continuation) continuation);
    }
}
