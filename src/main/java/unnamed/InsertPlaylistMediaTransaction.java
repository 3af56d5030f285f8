package unnamed;

import cz.obrirel.cns.offline.db.VisitedDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * VisitedDao.insert(uid, userId, sectionName) in a transaction.
 */
public final class InsertPlaylistMediaTransaction implements Function1 {
    private final VisitedDao dao;
    private final int uid;
    private final String userId;
    private final String sectionName;

    public InsertPlaylistMediaTransaction(VisitedDao dao, int uid, String userId, String sectionName) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
        this.sectionName = sectionName;
    }

    @Override
    public Object invoke(Object continuation) {
        return VisitedDao.DefaultImpls.insert(dao, uid, userId, sectionName, (Continuation) continuation);
    }
}
