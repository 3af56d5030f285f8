/*
 * Runs one of five read queries for the bookmark DAO and returns the rows as a typed array. The
 * constructor fixes the DAO, a prepared Room statement and a kind number, and call() picks the row
 * mapper from that kind. Rows are read through CnsRoomRows.list against the DAO's database, then
 * copied into an array whose element type matches the mapper. Kinds 0 and 2 share the
 * bookmark-join mapper, and kinds 3 and 4 share the document mapper.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;
import cz.obrirel.cns.offline.db.UserEntity;
import java.util.concurrent.Callable;

/**
 * Reads of UserBookmarkDao_Impl: 0 all bookmarks, 1 users of a bookmark, 2 the user's bookmarks, 3 the user's bookmarked documents, 4 the document if the user bookmarked it.
 */
public final class UserBookmarkQueryCallable implements Callable {
    private final UserBookmarkDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public UserBookmarkQueryCallable(UserBookmarkDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Kind only picks the mapper and array type; the SQL and its bound arguments come ready in
        // the statement, so the same mapper serves kinds with different queries.
        switch (kind) {
            case 0: // all
                return CnsRoomRows.list(dao.database, statement, CnsRoomRows.BOOKMARK).toArray(new UserBookmarkJoin[0]);
            case 1: // getUsersForBookmark
                return CnsRoomRows.list(dao.database, statement, CnsRoomRows.USER).toArray(new UserEntity[0]);
            case 2: // getJoinEntitiesForUser
                return CnsRoomRows.list(dao.database, statement, CnsRoomRows.BOOKMARK).toArray(new UserBookmarkJoin[0]);
            case 3: // getBookmarksForUserInternal
                return CnsRoomRows.list(dao.database, statement, CnsRoomRows.DOCUMENT).toArray(new DocumentEntity[0]);
            case 4: // isBookmarkedInternal
                return CnsRoomRows.list(dao.database, statement, CnsRoomRows.DOCUMENT).toArray(new DocumentEntity[0]);
            default:
                // Any kind outside 0 to 4 fails here on the first call, not when the callable is
                // built.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
