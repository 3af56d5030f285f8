/*
 * Bundles a document uid, user id and time for a UserBookmarkDao default upsert, which runs when
 * invoke receives the coroutine Continuation.
 */
package unnamed;

import cz.obrirel.cns.offline.db.UserBookmarkDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * UserBookmarkDao.upsert(docUid, userId, time) in a transaction.
 */
public final class UpsertBookmarkTransaction implements Function1 {
    private final UserBookmarkDao dao;
    private final String docUid;
    private final String userId;
    private final long time;

    public UpsertBookmarkTransaction(UserBookmarkDao dao, String docUid, String userId, long time) {
        this.dao = dao;
        this.docUid = docUid;
        this.userId = userId;
        this.time = time;
    }

    @Override
    public Object invoke(Object continuation) {
        // Returns the DAO call's result unchanged, which may be the suspension marker if the write
        // suspends.
        return UserBookmarkDao.DefaultImpls.upsert(dao, docUid, userId, time, (Continuation) continuation);
    }
}
