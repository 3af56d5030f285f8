/*
 * Room DAO implementation for bookmarks, stored as user_bookmark_join rows that link documents.uid
 * to users.userId. Single join-row or document writes run through JoinEntityCallable or
 * BookmarkEntityCallable inside a transactional CoroutinesRoom.execute, and upserts and updates
 * run as withTransaction blocks. The current-user and convenience lookups go to the interface's
 * DefaultImpls with this instance. Reads bind their parameters into pooled statements handled by
 * UserBookmarkQueryCallable with tags 0 to 4. insertAllInternal is the one blocking method and
 * manages its own transaction.
 */
package cz.obrirel.cns.offline.db;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import unnamed.MigrateUserProgressCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.EntityChangeAdapter;
import unnamed.UpdateBookmarkTransaction;
import unnamed.UpsertJoinWithUserTransaction;
import unnamed.UpsertBookmarkTransaction;
import unnamed.JoinEntityCallable;
import unnamed.BookmarkEntityCallable;
import unnamed.SelectMediaTransaction;
import unnamed.UserBookmarkQueryCallable;

@SuppressWarnings("deprecation")
public final class UserBookmarkDao_Impl implements UserBookmarkDao {
    /**
     * Every callable, transaction block and adapter in this class runs against this one database
     * instance.
     */
    public final RoomDatabase database;

    /**
     * Three insertion and three change adapters built from two shared classes, each set apart only
     * by its constructor integer; of these, this class itself uses only joinInsertionAdapter, in
     * insertAllInternal.
     */
    public final MultiEntityInsertionAdapter insertionAdapter;

    public final MultiEntityInsertionAdapter bookmarkInsertionAdapter;

    public final MultiEntityInsertionAdapter joinInsertionAdapter;

    public final EntityChangeAdapter bookmarkDeletionAdapter;

    public final EntityChangeAdapter bookmarkUpdateAdapter;

    public final EntityChangeAdapter joinUpdateAdapter;

    public UserBookmarkDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new MultiEntityInsertionAdapter(database, 9);
        this.bookmarkInsertionAdapter = new MultiEntityInsertionAdapter(database, 10);
        this.joinInsertionAdapter = new MultiEntityInsertionAdapter(database, 11);
        this.bookmarkDeletionAdapter = new EntityChangeAdapter(database, 6);
        this.bookmarkUpdateAdapter = new EntityChangeAdapter(database, 7);
        this.joinUpdateAdapter = new EntityChangeAdapter(database, 8);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertJoinInternal(final UserBookmarkJoin join,
                                     final Continuation<? super Long> $completion) {
        // JoinEntityCallable tags 1, 2 and 0 serve insertJoinInternal, deleteBookmarkInternal and
        // updateJoinInternal; only the insert yields a Long, the other two yield Unit.
        return CoroutinesRoom.execute(database, true, new JoinEntityCallable(this, join, 1),
                $completion);
    }

    @Override
    public Object deleteBookmarkInternal(final UserBookmarkJoin join,
                                         final Continuation<? super kotlin.Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new JoinEntityCallable(this, join, 2),
                $completion);
    }

    @Override
    public Object upsertBookmarkInternal(final DocumentEntity document,
                                         final Continuation<? super kotlin.Unit> $completion) {
        // UserDao_Impl.insert uses the same SelectMediaTransaction class with tag 3; tag 2 and the
        // document mark this DAO's use, run as one withTransaction block.
        return RoomDatabaseKt.withTransaction(database, new SelectMediaTransaction(this, document,
                2), $completion);
    }

    @Override
    public Object insertBookmarkInternal(final DocumentEntity entity,
                                         final Continuation<? super Long> $completion) {
        // BookmarkEntityCallable tag 1 serves this method and yields a Long; tag 0 serves
        // updateBookmarkInternal and yields Unit.
        return CoroutinesRoom.execute(database, true, new BookmarkEntityCallable(this, entity,
                1), $completion);
    }

    @Override
    public Object getBookmarksForCurrentUser(final Context context,
                                             final Continuation<? super DocumentEntity[]> $completion) {
        // Kotlin keeps interface method bodies in the nested DefaultImpls class, so the logic
        // lives in UserBookmarkDao and runs with this instance as its receiver.
        return UserBookmarkDao.DefaultImpls.getBookmarksForCurrentUser(this, context,
                $completion);
    }

    @Override
    public Object getBookmarksForUser(final String userId,
                                      final Continuation<? super DocumentEntity[]> $completion) {
        return UserBookmarkDao.DefaultImpls.getBookmarksForUser(this, userId, $completion);
    }

    @Override
    public Object updateJoinInternal(final UserBookmarkJoin join,
                                     final Continuation<? super kotlin.Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new JoinEntityCallable(this, join, 0),
                $completion);
    }

    @Override
    public Object isBookmarked(final String localDocId, final String user,
                               final Continuation<? super Boolean> $completion) {
        // Like getBookmarksForUser, this body is defined in the interface and only forwarded here.
        return UserBookmarkDao.DefaultImpls.isBookmarked(this, localDocId, user, $completion);
    }

    @Override
    public Object upsert(final String docUid, final String uId, final long updateTime,
                         final Continuation<? super kotlin.Unit> $completion) {
        // upsert and updateBookmark each run their own transaction class with the document id,
        // user id and a timestamp, so all their steps commit or roll back together.
        return RoomDatabaseKt.withTransaction(database, new UpsertBookmarkTransaction(this,
                docUid, uId, updateTime), $completion);
    }

    @Override
    public Object upsertJoinWithUser(final String id, final JSONObject document,
                                     final boolean identity, final String type,
                                     final Continuation<? super kotlin.Unit> $completion) {
        // The trailing 0 is the UpsertJoinWithUserTransaction tag; the JSON document, identity
        // flag and type all go into the same transaction block.
        return RoomDatabaseKt.withTransaction(database, new UpsertJoinWithUserTransaction(this,
                id, document, identity, type, 0), $completion);
    }

    @Override
    public Object updateBookmark(final String docUid, final String uId,
                                 final boolean isArticle, final long saveTime,
                                 final Continuation<? super kotlin.Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, new UpdateBookmarkTransaction(this,
                docUid, uId, isArticle, saveTime), $completion);
    }

    @Override
    public Object updateBookmarkInternal(final DocumentEntity entity,
                                         final Continuation<? super kotlin.Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new BookmarkEntityCallable(this, entity,
                0), $completion);
    }

    @Override
    public Object isBookmarkedInternal(final String docUid, final String uId,
                                       final Continuation<? super DocumentEntity[]> $completion) {
        // The outer SELECT keeps only the four document columns of the joined row, and the inner
        // join drops documents that have no join row for this user and document.
        final String _cmd =
                "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN user_bookmark_join\n           ON documents.uid=user_bookmark_join.docUid\n           WHERE user_bookmark_join.uId=? AND user_bookmark_join.docUid=?\n           )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 2);
        // Arguments are bound in placeholder order, uId=? first and docUid=? second, the reverse
        // of the parameter order; swapping them would test each id against the other column. A
        // null id is bound as NULL and matches nothing.
        int _argIndex = 1;
        if (uId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uId);
        }
        _argIndex = 2;
        if (docUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, docUid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // UserBookmarkQueryCallable tags 0 to 4 serve all, getUsersForBookmark,
        // getJoinEntitiesForUser, getBookmarksForUserInternal and this method.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new UserBookmarkQueryCallable(this, _statement,
                4), $completion);
    }

    @Override
    public Object getJoinEntitiesForUser(final String userId,
                                         final Continuation<? super UserBookmarkJoin[]> $completion) {
        // Returns whole join rows for the user rather than documents; the newlines and spaces
        // inside the SQL text do not change the query.
        final String _cmd = "\n           SELECT * FROM user_bookmark_join\n           WHERE user_bookmark_join.uId=?\n           ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new UserBookmarkQueryCallable(this, _statement,
                2), $completion);
    }

    @Override
    public void insertAllInternal(final List<UserBookmarkJoin> joins) {
        final RoomDatabase database = this.database;
        // Room throws here if this is called from inside a suspending withTransaction block,
        // because this method opens its own blocking transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All joins are written in one transaction: if any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole list.
            joinInsertionAdapter.insert(joins);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object insert(final String docUid, final String uId,
                         final Continuation<? super kotlin.Unit> $completion) {
        // Runs MigrateUserProgressCallable as one withTransaction block; in this constructor the
        // tag 2 sits between the document id and the user id instead of coming last.
        return RoomDatabaseKt.withTransaction(database, new MigrateUserProgressCallable(this,
                        docUid, 2, uId),
                $completion);
    }

    @Override
    public Object getBookmarksForUserInternal(final String userId,
                                              final Continuation<? super DocumentEntity[]> $completion) {
        // Same join as isBookmarkedInternal without the docUid filter, so it returns every
        // document that has a join row for the user.
        final String _cmd =
                "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN user_bookmark_join\n           ON documents.uid=user_bookmark_join.docUid\n           WHERE user_bookmark_join.uId=?\n           )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new UserBookmarkQueryCallable(this, _statement,
                3), $completion);
    }

    @Override
    public Object all(final Continuation<? super UserBookmarkJoin[]> $completion) {
        // Reads every join row for all users; with no placeholders, the statement is acquired with
        // zero bind arguments.
        final String _cmd = "SELECT * FROM user_bookmark_join";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new UserBookmarkQueryCallable(this, _statement,
                0), $completion);
    }

    @Override
    public Object getUsersForBookmark(final String bookmarkId,
                                      final Continuation<? super UserEntity[]> $completion) {
        // Joins in the other direction, users to user_bookmark_join on uId, and keeps only userId,
        // giving every user linked to the document id passed as bookmarkId.
        final String _cmd =
                "SELECT `userId` FROM (\n           SELECT * FROM users\n           INNER JOIN user_bookmark_join\n           ON users.userId=user_bookmark_join.uId\n           WHERE user_bookmark_join.docUid=?\n           )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 1);
        int _argIndex = 1;
        if (bookmarkId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookmarkId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new UserBookmarkQueryCallable(this, _statement,
                1), $completion);
    }
}
