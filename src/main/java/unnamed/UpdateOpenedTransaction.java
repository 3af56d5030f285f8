/*
 * Bundles a document uid, user id and opened flag for a UserOpenedDao default update, which runs
 * when invoke is given the coroutine Continuation.
 */
package unnamed;

import cz.obrirel.cns.offline.db.UserOpenedDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * UserOpenedDao.updateOpened in a transaction.
 */
public final class UpdateOpenedTransaction implements Function1 {
    private final UserOpenedDao dao;
    private final String docUid;
    private final String userId;
    private final boolean opened;

    public UpdateOpenedTransaction(UserOpenedDao dao, String docUid, String userId, boolean opened) {
        this.dao = dao;
        this.docUid = docUid;
        this.userId = userId;
        this.opened = opened;
    }

    @Override
    public Object invoke(Object continuation) {
        // The DAO call's result, possibly the suspension marker, is returned unchanged.
        return UserOpenedDao.DefaultImpls.updateOpened(dao, docUid, userId, opened, (Continuation) continuation);
    }
}
