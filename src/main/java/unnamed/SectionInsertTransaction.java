/*
 * Wraps one insert as a one-argument function that takes the coroutine Continuation, so the insert
 * can run as a suspend body; kind picks which DAO's default insert receives the id, name and JSON.
 */
package unnamed;

import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.TimelineDao;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Stores a section (SectionDao, kind 0) or a timeline (TimelineDao, kind 1) with its JSON.
 */
public final class SectionInsertTransaction implements Function1 {
    /**
     * Typed Object because it is cast to SectionDao or TimelineDao only inside invoke, according
     * to kind.
     */
    private final Object dao;
    private final String id;
    private final String name;
    private final JSONObject json;
    private final int kind;

    public SectionInsertTransaction(Object dao, String id, String name, JSONObject json, int kind) {
        this.dao = dao;
        this.id = id;
        this.name = name;
        this.json = json;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        if (kind == 0) {
            return SectionDao.DefaultImpls.insert((SectionDao) dao, id, name, json, (Continuation) continuation);
        }
        // Every kind other than 0 lands here, so a SectionDao passed with kind 1 fails with a
        // ClassCastException at invoke time.
        return TimelineDao.DefaultImpls.insert((TimelineDao) dao, id, name, json, (Continuation) continuation);
    }
}
