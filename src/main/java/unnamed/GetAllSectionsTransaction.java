/*
 * Chooses, by kind, which of two TimelineDao default section reads to run with the continuation
 * passed to invoke, so both reads fit one Function1 of a continuation.
 */
package unnamed;

import cz.obrirel.cns.offline.db.TimelineDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * TimelineDao lists in a transaction: 0 timelines, 1 their rows.
 */
public final class GetAllSectionsTransaction implements Function1 {
    private final TimelineDao dao;
    private final int kind;

    public GetAllSectionsTransaction(TimelineDao dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        // Kind 0 reads the sections; any other kind, not only 1, reads the section entities.
        if (kind == 0) {
            return TimelineDao.DefaultImpls.getAllSections(dao, (Continuation) continuation);
        }
        return TimelineDao.DefaultImpls.getAllSectionsEntities(dao, (Continuation) continuation);
    }
}
