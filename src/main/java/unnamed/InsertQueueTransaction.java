/*
 * Runs one of three suspend DAO calls from a continuation: VisitedDao's wasVisited or getVisited
 * for a numeric uid and a user id, chosen by kind, or QueueMediaDao's insertQueue with a position
 * captured in a lambda.
 */
package unnamed;

import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.QueueMediaDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * VisitedDao reads by document and user in a transaction: 0 wasVisited, 1 getVisited; also
 * QueueMediaDao.insertQueue(media, position).
 */
public final class InsertQueueTransaction implements Function1 {
    /** The media database's form of this transaction (null for the cns one). */
    private final Function1 media;

    private final VisitedDao dao;
    private final int uid;
    private final String userId;
    private final int kind;

    public InsertQueueTransaction(VisitedDao dao, int uid, String userId, int kind) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
        this.kind = kind;
        this.media = null;
    }

    /** QueueMediaDao.insertQueue(media, position). */
    public InsertQueueTransaction(QueueMediaDao dao, IBaseMediaModel model, int order) {
        this.dao = null;
        this.uid = 0;
        this.userId = null;
        this.kind = 0;
        // The queue form sets kind to 0, but invoke returns through media before kind is read.
        this.media = c -> QueueMediaDao.DefaultImpls.insertQueue(dao, model, order, (Continuation) c);
    }

    @Override
    public Object invoke(Object continuation) {
        // media is checked first because dao is null in the queue form.
        if (media != null) return media.invoke(continuation);
        // Kind 0 asks wasVisited; any other kind goes to getVisited.
        if (kind == 0) {
            return VisitedDao.DefaultImpls.wasVisited(dao, uid, userId, (Continuation) continuation);
        }
        return VisitedDao.DefaultImpls.getVisited(dao, uid, userId, (Continuation) continuation);
    }
}
