/*
 * Deletes every row of one table whose save time is below the given time, picking the table and
 * DAO by kind. The three news tables go through CnsRoomRows and media progress through
 * MediaRoomRows, each on its own DAO's database.
 */
package unnamed;

import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes rows saved before a time: 1 sections, 2 timelines, 3 visited entries, 4 media progress.
 */
public final class DeleteAllOlderThanCallable implements Callable {
    /**
     * The DAO is typed as Object and cast per kind, so a DAO that does not match the kind fails
     * with ClassCastException.
     */
    private final Object dao;
    private final long time;
    private final int kind;

    public DeleteAllOlderThanCallable(Object dao, long time, int kind) {
        this.dao = dao;
        this.time = time;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1:
                // The comparison is strict: a row saved exactly at time stays.
                return CnsRoomRows.execute(((SectionDao_Impl) dao).__db, "DELETE FROM sections WHERE saveTime < ?", time);
            case 2:
                return CnsRoomRows.execute(((TimelineDao_Impl) dao).__db, "DELETE FROM timelines WHERE saveTime < ?", time);
            case 3:
                return CnsRoomRows.execute(((VisitedDao_Impl) dao).__db, "DELETE FROM visited WHERE saveTime < ?", time);
            case 4:
                return MediaRoomRows.execute(((MediaProgressDao_Impl) dao).__db, "DELETE FROM user_media_progress WHERE last_update_timestamp < ?", time);
            default:
                // Kinds outside 1 to 4, including 0, are refused here.
                throw new IllegalArgumentException("Unknown delete kind " + kind);
        }
    }
}
