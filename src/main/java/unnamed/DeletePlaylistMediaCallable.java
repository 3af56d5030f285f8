/*
 * Runs one of five user_media_progress or user_playlist writes on the DAO's database, chosen by
 * kind. The two string arguments are bound in the order each statement's placeholders appear. The
 * dao is cast to MediaProgressDao_Impl for kinds 0 to 3 and to PlaylistMediaDao_Impl for kind 4,
 * so a DAO of the other type fails with ClassCastException.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * Writes of two strings: MediaProgressDao deleteUserMediaProgress(user, media) (kind 0), migrateUpdateToNewUser(new, old)
 * (1), migrateRemoveConstrainedUniqueFromOldUser(old, new) (2), migrateRemoveNotActualProgressFromNewUser(new, old)
 * (3); PlaylistMediaDao delete(user, media) (4).
 */
public final class DeletePlaylistMediaCallable implements Callable {
    private final String first;
    private final String second;
    private final int kind;
    private final Object dao;

    public DeletePlaylistMediaCallable(String first, String second, int kind, Object dao) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return MediaRoomRows.execute(((MediaProgressDao_Impl) dao).__db,
                        "DELETE FROM user_media_progress WHERE user_uid = ? AND media_uid = ?", first, second);
            case 1:
                // SET takes first and WHERE takes second: with first "new" and second "old", every
                // row of old is moved to new.
                return MediaRoomRows.execute(((MediaProgressDao_Impl) dao).__db,
                        "UPDATE user_media_progress SET user_uid = ? WHERE user_uid = ?", first, second);
            case 2:
                return MediaRoomRows.execute(((MediaProgressDao_Impl) dao).__db,
                        "DELETE FROM user_media_progress WHERE user_uid = ? AND media_uid IN "
                                + "(SELECT media_uid FROM user_media_progress WHERE user_uid = ?)", first, second);
            case 3:
                // There are three placeholders, so first is bound twice. With first A and second
                // B, A's rows are deleted for each media where B's row has a later
                // last_update_timestamp.
                return MediaRoomRows.execute(((MediaProgressDao_Impl) dao).__db,
                        "DELETE FROM user_media_progress WHERE user_uid = ? AND media_uid IN (SELECT p1.media_uid "
                                + "FROM user_media_progress p1 JOIN user_media_progress p2 ON p1.media_uid = p2.media_uid "
                                + "AND p2.user_uid = ? WHERE p1.user_uid = ? AND p2.last_update_timestamp > p1.last_update_timestamp)",
                        first, second, first);
            case 4:
                return MediaRoomRows.execute(((PlaylistMediaDao_Impl) dao).__db,
                        "DELETE FROM user_playlist WHERE user_uid = ? AND media_uid = ?", first, second);
            // Kinds outside 0 to 4 throw instead of running any statement.
            default:
                throw new IllegalArgumentException("Unknown write kind " + kind);
        }
    }
}
