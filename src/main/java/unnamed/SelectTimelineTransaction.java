/*
 * Hands the stored id and the Continuation given to invoke to one of three TimelineDao default
 * reads, chosen by kind, and returns that call's result.
 */
package unnamed;

import cz.obrirel.cns.offline.db.TimelineDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * TimelineDao look-up by id in a transaction: 0 the row, 1 the timeline, 2 its raw JSON.
 */
public final class SelectTimelineTransaction implements Function1 {
    private final TimelineDao dao;
    private final String id;
    private final int kind;

    public SelectTimelineTransaction(TimelineDao dao, String id, int kind) {
        this.dao = dao;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        switch (kind) {
            case 0:
                return TimelineDao.DefaultImpls.getTimelineEntity(dao, id, (Continuation) continuation);
            case 1:
                return TimelineDao.DefaultImpls.getTimeline(dao, id, (Continuation) continuation);
            // Kind 2 and every other value besides 0 and 1 read the raw JSON; nothing here throws
            // for an unknown kind.
            default:
                return TimelineDao.DefaultImpls.getTimelineRawJson(dao, id, (Continuation) continuation);
        }
    }
}
