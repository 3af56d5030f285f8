/*
 * Wraps deleteOlderThanRelative of one of two DAOs as a one-argument function that takes the
 * continuation. Kind decides both the type dao is cast to and the method that runs.
 */
package unnamed;

import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.TimelineDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Deletes rows older than a relative time: 1 sections, 2 timelines.
 */
public final class SectionDeleteOlderThanTransaction implements Function1 {
    /**
     * Must be a SectionDao when kind is 1 and a TimelineDao for any other kind, or the cast in
     * invoke throws.
     */
    private final Object dao;
    private final long relativeTime;
    private final int kind;

    public SectionDeleteOlderThanTransaction(Object dao, long relativeTime, int kind) {
        this.dao = dao;
        this.relativeTime = relativeTime;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        if (kind == 1) {
            return SectionDao.DefaultImpls.deleteOlderThanRelative((SectionDao) dao, relativeTime, (Continuation) continuation);
        }
        // Every kind other than 1 ends up here.
        return TimelineDao.DefaultImpls.deleteOlderThanRelative((TimelineDao) dao, relativeTime, (Continuation) continuation);
    }
}
