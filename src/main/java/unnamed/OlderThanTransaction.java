/*
 * Adapts a read or delete of old rows on the document or visited DAO to a function of a
 * continuation. invoke chooses the DAO by its runtime type, then chooses by kind, and forwards the
 * stored relative time.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentDao;
import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The DAOs' reads and deletes of rows older than a relative time: DocumentDao 0 the old uids; VisitedDao 0 the old entries, 1 their deletion.
 */
public final class OlderThanTransaction implements Function1 {
    private final Object dao;
    private final long relativeTime;
    private final int kind;

    public OlderThanTransaction(Object dao, long relativeTime, int kind) {
        this.dao = dao;
        this.relativeTime = relativeTime;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        // A DocumentDao_Impl always gets the uid read, whatever value kind holds.
        if (dao instanceof DocumentDao_Impl) {
            return DocumentDao.DefaultImpls.getOlderThanRelativeWith((DocumentDao) dao, relativeTime, (Continuation) continuation);
        }
        // Any DAO that is not a DocumentDao_Impl is cast to VisitedDao_Impl, so a DAO of another
        // type throws ClassCastException.
        if (kind == 0) {
            return VisitedDao.DefaultImpls.getOlderThanRelative((VisitedDao_Impl) dao, relativeTime, (Continuation) continuation);
        }
        // Every kind other than 0 deletes, for example kind 1 or kind 5.
        return VisitedDao.DefaultImpls.deleteOlderThanRelative((VisitedDao_Impl) dao, relativeTime, (Continuation) continuation);
    }
}
