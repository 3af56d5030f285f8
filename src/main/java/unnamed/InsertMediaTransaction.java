package unnamed;

import cz.obrirel.cns.offline.db.MediaDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * MediaDao.insert(uid, path, type, trim) in a transaction.
 */
public final class InsertMediaTransaction implements Function1 {
    private final MediaDao dao;
    private final String uid;
    private final String path;
    private final String type;
    private final String trim;

    public InsertMediaTransaction(MediaDao dao, String uid, String path, String type, String trim) {
        this.dao = dao;
        this.uid = uid;
        this.path = path;
        this.type = type;
        this.trim = trim;
    }

    @Override
    public Object invoke(Object continuation) {
        return MediaDao.DefaultImpls.insert(dao, uid, path, type, trim, (Continuation) continuation);
    }
}
