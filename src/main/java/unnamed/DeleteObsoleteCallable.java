/*
 * Deletes progress rows older than the timestamp in one statement, run through
 * MediaRoomRows.execute. The first argument fills the timestamp; the user uid fills both
 * subqueries, which keep the media of that user's ten latest finished entries and ten latest
 * unfinished entries. A row counts as finished when media_finished is set or when too little is
 * left of it for its length: for a duration of 400000 and a progress of 375000, 25000 remain,
 * under the 30000 allowed for durations from 300000 up to 1500000, so it counts as finished.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * MediaProgressDao.deleteObsolete (kind 1): rows older than the timestamp, except the user's ten newest finished and
 * ten newest unfinished media.
 */
public final class DeleteObsoleteCallable implements Callable {
    private final MediaProgressDao_Impl dao;
    private final String userUid;
    private final int kind;
    private final long timestamp;

    public DeleteObsoleteCallable(MediaProgressDao_Impl dao, String userUid, int kind, long timestamp) {
        this.dao = dao;
        this.userUid = userUid;
        this.kind = kind;
        this.timestamp = timestamp;
    }

    @Override
    public Object call() {
        // Kind 1 is the only operation; any other kind throws before the query runs.
        if (kind != 1) throw new IllegalArgumentException("Unknown delete kind " + kind);
        // The outer DELETE is not limited to userUid: old rows of every user go, unless their
        // media_uid is among this user's kept media. A row with a NULL duration or progress falls
        // into neither subquery.
        return MediaRoomRows.execute(dao.__db, "DELETE FROM user_media_progress WHERE last_update_timestamp < ? AND "
                + "media_uid NOT IN (SELECT media_uid FROM user_media_progress WHERE user_uid = ? AND (media_finished OR ("
                + "(media_duration - media_progress < 60000 AND media_duration >= 1500000) OR "
                + "(media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR "
                + "(media_duration - media_progress < 10000 AND media_duration < 300000))) "
                + "ORDER BY last_update_timestamp DESC LIMIT 10) AND "
                + "media_uid NOT IN (SELECT media_uid FROM user_media_progress WHERE user_uid = ? AND NOT media_finished AND ("
                + "(media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR "
                + "(media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR "
                + "(media_duration - media_progress >= 10000 AND media_duration < 300000)) "
                + "ORDER BY last_update_timestamp DESC LIMIT 10)", timestamp, userUid, userUid);
    }
}
