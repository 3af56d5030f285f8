/*
 * Adapts UserOpenedDao's default method for the current user's opened documents to a function of a
 * continuation, forwarding the stored context, limit and relative time unchanged.
 */
package unnamed;

import android.content.Context;
import cz.obrirel.cns.offline.db.UserOpenedDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * UserOpenedDao.getOpenedDocumentsForCurrentUserBy in a transaction.
 */
public final class OpenedByTransaction implements Function1 {
    private final UserOpenedDao dao;
    private final Context context;
    private final int limit;
    private final long relativeTime;

    public OpenedByTransaction(UserOpenedDao dao, Context context, int limit, long relativeTime) {
        this.dao = dao;
        this.context = context;
        this.limit = limit;
        this.relativeTime = relativeTime;
    }

    @Override
    public Object invoke(Object continuation) {
        // The values are not checked here, so a zero or negative limit reaches the DAO as it was
        // given.
        return UserOpenedDao.DefaultImpls.getOpenedDocumentsForCurrentUserBy(dao, context, limit, relativeTime, (Continuation) continuation);
    }
}
