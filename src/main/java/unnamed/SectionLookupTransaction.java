/*
 * Passes the stored uid and the invoke argument, cast to Continuation, to a SectionDao default
 * look-up and returns what that call returns.
 */
package unnamed;

import cz.obrirel.cns.offline.db.SectionDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * SectionDao look-up by uid in a transaction: 0 the row, 1 the section.
 */
public final class SectionLookupTransaction implements Function1 {
    private final SectionDao dao;
    private final String uid;
    private final int kind;

    public SectionLookupTransaction(SectionDao dao, String uid, int kind) {
        this.dao = dao;
        this.uid = uid;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        if (kind == 0) {
            return SectionDao.DefaultImpls.getSectionEntity(dao, uid, (Continuation) continuation);
        }
        // Every kind except 0, not only 1, gets the section here, and no kind is rejected.
        return SectionDao.DefaultImpls.getSection(dao, uid, (Continuation) continuation);
    }
}
