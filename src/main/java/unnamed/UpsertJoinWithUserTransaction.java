/*
 * Stores a document's JSON and a per-user flag through the upsertJoinWithUser default method of
 * either the bookmark DAO or the opened DAO, picked by kind, when invoke receives the coroutine
 * Continuation.
 */
package unnamed;

import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserOpenedDao;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * upsertJoinWithUser in a transaction: 0 UserBookmarkDao, 1 UserOpenedDao.
 */
public final class UpsertJoinWithUserTransaction implements Function1 {
    /**
     * Typed Object because it is cast to UserBookmarkDao or UserOpenedDao only at invoke time; a
     * DAO that does not match the kind throws ClassCastException there.
     */
    private final Object dao;
    private final String docUid;
    private final JSONObject json;
    private final boolean flag;
    private final String userId;
    private final int kind;

    public UpsertJoinWithUserTransaction(Object dao, String docUid, JSONObject json, boolean flag, String userId, int kind) {
        this.dao = dao;
        this.docUid = docUid;
        this.json = json;
        this.flag = flag;
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        if (kind == 0) {
            return UserBookmarkDao.DefaultImpls.upsertJoinWithUser((UserBookmarkDao) dao, docUid, json, flag, userId, (Continuation) continuation);
        }
        // Every kind other than 0 reaches the opened DAO here.
        return UserOpenedDao.DefaultImpls.upsertJoinWithUser((UserOpenedDao) dao, docUid, json, flag, userId, (Continuation) continuation);
    }
}
