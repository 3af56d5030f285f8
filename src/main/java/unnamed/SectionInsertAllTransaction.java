/*
 * Wraps SectionDao's default insertAll as a one-argument function that takes the continuation,
 * passing the sections together with their raw JSON.
 */
package unnamed;

import cz.obrirel.cns.offline.db.SectionDao;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * SectionDao.insertAll(sections, raw JSON) (kind 1) in a transaction.
 */
public final class SectionInsertAllTransaction implements Function1 {
    private final SectionDao dao;
    private final List sections;
    private final int kind;
    private final List rawJsons;

    @SuppressWarnings("rawtypes")
    public SectionInsertAllTransaction(SectionDao dao, List sections, int kind, List rawJsons) {
        this.dao = dao;
        this.sections = sections;
        this.kind = kind;
        this.rawJsons = rawJsons;
    }

    @Override
    public Object invoke(Object continuation) {
        // Both lists are passed on as given, and insertAll decides how their entries pair up.
        return SectionDao.DefaultImpls.insertAll(dao, sections, rawJsons, (Continuation) continuation);
    }
}
