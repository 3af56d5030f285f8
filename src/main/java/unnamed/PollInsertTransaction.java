/*
 * Wraps PollDao's default insert as a one-argument function that takes the continuation as its
 * argument, so it can run as the body of a database transaction.
 */
package unnamed;

import cz.obrirel.cns.offline.db.PollDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * PollDao.insert(uid, userId, answerId) in a transaction.
 */
public final class PollInsertTransaction implements Function1 {
    private final PollDao dao;
    private final String uid;
    private final int userId;
    private final String answerId;

    public PollInsertTransaction(PollDao dao, String uid, int userId, String answerId) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
        this.answerId = answerId;
    }

    @Override
    public Object invoke(Object continuation) {
        // The argument is cast to the Continuation the suspending default implementation needs;
        // any other argument throws ClassCastException.
        return PollDao.DefaultImpls.insert(dao, uid, userId, answerId, (Continuation) continuation);
    }
}
