/*
 * Calls one of three SectionDao default list reads with the coroutine Continuation given to
 * invoke, and returns that result unchanged, which for a suspend call may be the suspension
 * marker.
 */
package unnamed;

import cz.obrirel.cns.offline.db.SectionDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * SectionDao lists in a transaction: 0 sections, 1 their raw JSON, 2 their rows.
 */
public final class SectionListTransaction implements Function1 {
    private final SectionDao dao;
    private final int kind;

    public SectionListTransaction(SectionDao dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        switch (kind) {
            case 0:
                return SectionDao.DefaultImpls.getAllSections(dao, (Continuation) continuation);
            case 1:
                return SectionDao.DefaultImpls.getAllSectionsRaw(dao, (Continuation) continuation);
            // Any kind other than 0 or 1, not only 2, lands here and reads the rows.
            default:
                return SectionDao.DefaultImpls.getAllSectionsEntities(dao, (Continuation) continuation);
        }
    }
}
