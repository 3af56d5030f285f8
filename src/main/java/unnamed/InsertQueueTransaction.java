package unnamed;

import cz.obrirel.cns.offline.db.VisitedDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * VisitedDao reads by document and user in a transaction: 0 wasVisited, 1 getVisited.
 */
public final class InsertQueueTransaction implements Function1 {
    private final VisitedDao dao;
    private final int uid;
    private final String userId;
    private final int kind;

    public InsertQueueTransaction(VisitedDao dao, int uid, String userId, int kind) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        if (kind == 0) {
            return VisitedDao.DefaultImpls.wasVisited(dao, uid, userId, (Continuation) continuation);
        }
        return VisitedDao.DefaultImpls.getVisited(dao, uid, userId, (Continuation) continuation);
    }
}
