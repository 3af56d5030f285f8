/*
 * Runs one Room database write, chosen by an integer kind, as a Callable. call() sends each kind
 * to one of three paths: runTask for kind 1, executeStatement for writes that return Unit, or
 * insertRow for inserts that return the new row id as a Long. target must be the DAO
 * implementation that the chosen branch casts to, and argument must be the matching String key,
 * entity or Runnable. Every database branch uses the same order: begin the transaction, write,
 * mark it successful, then end it in finally, so a throw before the mark rolls the write back.
 */
package unnamed;


import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;


import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.cns.offline.db.PollEntity;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.SectionEntity;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.TimelineEntity;
import cz.obrirel.cns.offline.db.UserDao_Impl;
import cz.obrirel.cns.offline.db.UserEntity;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.cns.offline.db.VisitedEntity;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.DownloadedMediaEntity;
import cz.obrirel.common.media.offline.db.LastPlayedMediaEntity;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressEntity;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import cz.obrirel.common.media.offline.db.PlaylistMediaEntity;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;
import cz.obrirel.common.media.offline.db.QueueMediaEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * A raw Callable, so call() can return null, Unit or Long depending on kind.
 */
public final class EntityInsertCallable implements Callable {
    // Selects which operation call() performs.
    public final int kind;
    /**
     * The chosen branch casts this to one DAO implementation, such as SectionDao_Impl or
     * QueueMediaDao_Impl, so it must match kind or the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Holds a String bound as the first statement parameter for keyed kinds, an entity for insert
     * kinds, or a Runnable for kind 1.
     */
    public Object argument;

    /**
     * Argument is not final and can be reassigned after construction.
     */
    public EntityInsertCallable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int kind = this.kind;
        // Kinds 17, 18, 21 and 22 go to insertRow, and so does every kind not listed here, such as
        // 0, 2, 3 or 4. Kinds 5 to 16, 19, 20 and 23 go to executeStatement.
        switch (kind) {
            // Kind 1 returns null after running its task.
            case 1:
                runTask();
                return null;
            // The case label only picks the method here; insertRow switches on kind again to pick
            // the DAO and entity.
            case 17:
                return insertRow();
            case 18:
                return insertRow();
            case 21:
                return insertRow();
            case 22:
                return insertRow();
            // executeStatement switches on kind again; kind 23 has no case of its own there and
            // lands in its default, the queue-media statement.
            case 5:
                return executeStatement();
            case 6:
                return executeStatement();
            case 7:
                return executeStatement();
            case 8:
                return executeStatement();
            case 9:
                return executeStatement();
            case 10:
                return executeStatement();
            case 11:
                return executeStatement();
            case 12:
                return executeStatement();
            case 13:
                return executeStatement();
            case 14:
                return executeStatement();
            case 15:
                return executeStatement();
            case 16:
                return executeStatement();
            case 19:
                return executeStatement();
            case 20:
                return executeStatement();
            case 23:
                return executeStatement();
            // For example, kind 3 reaches insertRow, which also has no case for it, so its default
            // casts target to QueueMediaDao_Impl and argument to QueueMediaEntity.
            default:
                return insertRow();
        }
    }

    /**
     * Keyed kinds acquire a SharedSQLiteStatement from the DAO, bind argument as parameter 1, run
     * executeUpdateDelete inside a transaction, then end the transaction and release the statement
     * in finally. Entity kinds instead pass argument to the DAO's insertion adapter inside a
     * transaction. Each branch discards any row count and returns Unit.INSTANCE.
     */
    public final Unit executeStatement() {
        switch (this.kind) {
            // Kind 7 runs the MediaDao_Impl statement keyed by a String.
            case 7: {
                MediaDao_Impl mediaDao_Impl = (MediaDao_Impl) this.target;
                SharedSQLiteStatement sharedSQLiteStatement = mediaDao_Impl.__deleteAdapterOfMediaEntity;
                // The release in finally hands this shared compiled statement back to the
                // SharedSQLiteStatement, so later calls can reuse it.
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                String str = (String) this.argument;
                // A null key is bound as SQL NULL through bindNull rather than passed to
                // bindString.
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                RoomDatabase roomDatabase = mediaDao_Impl.__db;
                roomDatabase.beginTransaction();
                try {
                    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                    // endTransaction rolls the change back.
                    statement.executeUpdateDelete();
                    ((MediaDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is closed before the statement is released, and both steps
                    // run whether or not the update succeeded.
                    roomDatabase.endTransaction();
                    sharedSQLiteStatement.release(statement);
                }
            }
            // Kind 10 runs the SectionDao_Impl statement keyed by a String, in the same acquire,
            // bind, transaction and release order as kind 7.
            case 10: {
                SectionDao_Impl sectionDao_Impl = (SectionDao_Impl) this.target;
                SupportSQLiteStatement statement = sectionDao_Impl.__deleteAdapterOfSectionEntity.acquire();
                String str2 = (String) this.argument;
                if (str2 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str2);
                }
                RoomDatabase roomDatabase2 = sectionDao_Impl.__db;
                roomDatabase2.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((SectionDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                    sectionDao_Impl.__deleteAdapterOfSectionEntity.release(statement);
                }
            }
            // Kind 9 inserts argument as a SectionEntity. No shared statement is acquired here, so
            // finally only ends the transaction.
            case 9: {
                SectionDao_Impl sectionDao_Impl2 = (SectionDao_Impl) this.target;
                RoomDatabase roomDatabase3 = sectionDao_Impl2.__db;
                roomDatabase3.beginTransaction();
                try {
                    // The cast runs inside try, so a wrong argument type still ends the
                    // transaction without marking it successful, which rolls it back.
                    sectionDao_Impl2.__insertionAdapterOfSectionEntity.insert((SectionEntity) this.argument);
                    ((SectionDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase3.endTransaction();
                }
            }
            // Kind 12 runs the TimelineDao_Impl statement keyed by a String; the statement is
            // released after the transaction ends.
            case 12: {
                TimelineDao_Impl timelineDao_Impl = (TimelineDao_Impl) this.target;
                SupportSQLiteStatement statement = timelineDao_Impl.__deletionAdapterOfTimelineEntity.acquire();
                String str3 = (String) this.argument;
                if (str3 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str3);
                }
                RoomDatabase roomDatabase4 = timelineDao_Impl.__db;
                roomDatabase4.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((TimelineDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase4.endTransaction();
                    timelineDao_Impl.__deletionAdapterOfTimelineEntity.release(statement);
                }
            }
            // Kind 11 inserts argument as a TimelineEntity through the timeline insertion adapter.
            case 11: {
                TimelineDao_Impl timelineDao_Impl2 = (TimelineDao_Impl) this.target;
                RoomDatabase roomDatabase5 = timelineDao_Impl2.__db;
                roomDatabase5.beginTransaction();
                try {
                    timelineDao_Impl2.__insertionAdapterOfTimelineEntity.insert((TimelineEntity) this.argument);
                    ((TimelineDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase5.endTransaction();
                }
            }
            // Kind 13 inserts argument as a UserEntity through the user insertion adapter.
            case 13: {
                UserDao_Impl userDao_Impl = (UserDao_Impl) this.target;
                RoomDatabase roomDatabase6 = userDao_Impl.__db;
                roomDatabase6.beginTransaction();
                try {
                    userDao_Impl.__insertionAdapterOfUserEntity.insert((UserEntity) this.argument);
                    ((UserDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase6.endTransaction();
                }
            }
            // Kind 14 runs the UserDao_Impl statement keyed by a String, binding NULL when the key
            // is null.
            case 14: {
                UserDao_Impl userDao_Impl2 = (UserDao_Impl) this.target;
                SupportSQLiteStatement statement = userDao_Impl2.__deletionAdapterOfUserEntity.acquire();
                String str4 = (String) this.argument;
                if (str4 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str4);
                }
                RoomDatabase roomDatabase7 = userDao_Impl2.__db;
                roomDatabase7.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((UserDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase7.endTransaction();
                    userDao_Impl2.__deletionAdapterOfUserEntity.release(statement);
                }
            }
            // Kind 15 inserts argument as a VisitedEntity through the visited insertion adapter.
            case 15: {
                VisitedDao_Impl visitedDao_Impl = (VisitedDao_Impl) this.target;
                RoomDatabase roomDatabase8 = visitedDao_Impl.__db;
                roomDatabase8.beginTransaction();
                try {
                    visitedDao_Impl.__insertionAdapterOfVisitedEntity.insert((VisitedEntity) this.argument);
                    ((VisitedDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase8.endTransaction();
                }
            }
            // Kind 5 runs the DocumentDao_Impl statement held in __preparedStmtOfDelete, keyed by
            // a String.
            case 5: {
                DocumentDao_Impl documentDao_Impl = (DocumentDao_Impl) this.target;
                SupportSQLiteStatement statement = documentDao_Impl.__preparedStmtOfDelete.acquire();
                String str5 = (String) this.argument;
                if (str5 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str5);
                }
                RoomDatabase roomDatabase9 = documentDao_Impl.__db;
                roomDatabase9.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((DocumentDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase9.endTransaction();
                    documentDao_Impl.__preparedStmtOfDelete.release(statement);
                }
            }
            // Kind 8 inserts argument as a PollEntity through the poll insertion adapter.
            case 8: {
                PollDao_Impl pollDao_Impl = (PollDao_Impl) this.target;
                RoomDatabase roomDatabase10 = pollDao_Impl.__db;
                roomDatabase10.beginTransaction();
                try {
                    pollDao_Impl.__insertionAdapterOfPollEntity.insert((PollEntity) this.argument);
                    ((PollDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase10.endTransaction();
                }
            }
            // Kind 6 runs the DocumentMediaDao_Impl statement keyed by a String.
            case 6: {
                DocumentMediaDao_Impl documentMediaDao_Impl = (DocumentMediaDao_Impl) this.target;
                SupportSQLiteStatement statement = documentMediaDao_Impl.__deleteAdapterOfDocumentMediaJoin.acquire();
                String str6 = (String) this.argument;
                if (str6 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str6);
                }
                RoomDatabase roomDatabase11 = documentMediaDao_Impl.__db;
                roomDatabase11.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((DocumentMediaDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase11.endTransaction();
                    documentMediaDao_Impl.__deleteAdapterOfDocumentMediaJoin.release(statement);
                }
            }
            // Kind 16 runs the DownloadedMediaDao_Impl statement in progressUpdateAdapter. This
            // DAO keeps its database in a field named database rather than __db.
            case 16: {
                DownloadedMediaDao_Impl downloadedMediaDao_Impl = (DownloadedMediaDao_Impl) this.target;
                SupportSQLiteStatement statement = downloadedMediaDao_Impl.progressUpdateAdapter.acquire();
                String str7 = (String) this.argument;
                if (str7 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str7);
                }
                RoomDatabase roomDatabase12 = downloadedMediaDao_Impl.database;
                roomDatabase12.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((DownloadedMediaDao_Impl) this.target).database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase12.endTransaction();
                    downloadedMediaDao_Impl.progressUpdateAdapter.release(statement);
                }
            }
            // Kind 19 runs the MediaProgressDao_Impl update statement keyed by a String; the
            // number of updated rows is dropped and Unit is returned.
            case 19: {
                MediaProgressDao_Impl mediaProgressDao_Impl = (MediaProgressDao_Impl) this.target;
                SupportSQLiteStatement statement = mediaProgressDao_Impl.__updateAdapterOfMediaProgressEntity.acquire();
                String str8 = (String) this.argument;
                if (str8 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str8);
                }
                RoomDatabase roomDatabase13 = mediaProgressDao_Impl.__db;
                roomDatabase13.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((MediaProgressDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase13.endTransaction();
                    mediaProgressDao_Impl.__updateAdapterOfMediaProgressEntity.release(statement);
                }
            }
            // Kind 20 runs the PlaylistMediaDao_Impl statement keyed by a String.
            case 20: {
                PlaylistMediaDao_Impl playlistMediaDao_Impl = (PlaylistMediaDao_Impl) this.target;
                SupportSQLiteStatement statement = playlistMediaDao_Impl.__deletionAdapterOfPlaylistMediaEntity.acquire();
                String str9 = (String) this.argument;
                if (str9 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str9);
                }
                RoomDatabase roomDatabase14 = playlistMediaDao_Impl.__db;
                roomDatabase14.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((PlaylistMediaDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase14.endTransaction();
                    playlistMediaDao_Impl.__deletionAdapterOfPlaylistMediaEntity.release(statement);
                }
            }
            // From call() only kind 23 reaches this default. Because the method is public, any
            // other kind without a case here, such as 17, would also run the QueueMediaDao_Impl
            // statement.
            default: {
                QueueMediaDao_Impl queueMediaDao_Impl = (QueueMediaDao_Impl) this.target;
                SupportSQLiteStatement statement = queueMediaDao_Impl.__deletionAdapterOfQueueMediaEntity.acquire();
                String str10 = (String) this.argument;
                if (str10 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str10);
                }
                RoomDatabase roomDatabase15 = queueMediaDao_Impl.__db;
                roomDatabase15.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ((QueueMediaDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase15.endTransaction();
                    queueMediaDao_Impl.__deletionAdapterOfQueueMediaEntity.release(statement);
                }
            }
        }
    }

    /**
     * Each branch runs the DAO's insertAndReturnId inside a transaction and returns the id boxed
     * as a Long. The id is taken before setTransactionSuccessful, and endTransaction in finally
     * commits the insert, or rolls it back if the insert threw.
     */
    public final Long insertRow() {
        switch (this.kind) {
            // Kind 17 inserts a DownloadedMediaEntity through insertionAdapter, using the DAO's
            // database field.
            case 17:
                DownloadedMediaDao_Impl downloadedMediaDao_Impl = (DownloadedMediaDao_Impl) this.target;
                RoomDatabase roomDatabase = downloadedMediaDao_Impl.database;
                roomDatabase.beginTransaction();
                try {
                    long insertAndReturnId = ((DownloadedMediaDao_Impl) this.target).insertionAdapter.insertAndReturnId((DownloadedMediaEntity) this.argument);
                    ((DownloadedMediaDao_Impl) this.target).database.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    roomDatabase.endTransaction();
                }
            // Kind 18 inserts a MediaProgressEntity through the media progress insert adapter.
            case 18:
                MediaProgressDao_Impl mediaProgressDao_Impl = (MediaProgressDao_Impl) this.target;
                RoomDatabase roomDatabase2 = mediaProgressDao_Impl.__db;
                roomDatabase2.beginTransaction();
                try {
                    long insertAndReturnId = ((MediaProgressDao_Impl) this.target).__insertAdapterOfMediaProgressEntity.insertAndReturnId((MediaProgressEntity) this.argument);
                    ((MediaProgressDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    roomDatabase2.endTransaction();
                }
            // Kind 21 inserts a PlaylistMediaEntity through the playlist insertion adapter.
            case 21:
                PlaylistMediaDao_Impl playlistMediaDao_Impl = (PlaylistMediaDao_Impl) this.target;
                RoomDatabase roomDatabase3 = playlistMediaDao_Impl.__db;
                roomDatabase3.beginTransaction();
                try {
                    long insertAndReturnId = ((PlaylistMediaDao_Impl) this.target).__insertionAdapterOfPlaylistMediaEntity.insertAndReturnId((PlaylistMediaEntity) this.argument);
                    ((PlaylistMediaDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    roomDatabase3.endTransaction();
                }
            // Kind 22 uses QueueMediaDao_Impl like the default branch, but inserts a
            // LastPlayedMediaEntity through a different adapter.
            case 22:
                QueueMediaDao_Impl queueMediaDao_Impl = (QueueMediaDao_Impl) this.target;
                RoomDatabase roomDatabase4 = queueMediaDao_Impl.__db;
                roomDatabase4.beginTransaction();
                try {
                    long insertAndReturnId = ((QueueMediaDao_Impl) this.target).__insertionAdapterOfLastPlayedMediaEntity.insertAndReturnId((LastPlayedMediaEntity) this.argument);
                    ((QueueMediaDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    roomDatabase4.endTransaction();
                }
            // Covers every kind except 17, 18, 21 and 22, for example 2 arriving from call(), and
            // inserts argument as a QueueMediaEntity.
            default:
                QueueMediaDao_Impl queueMediaDao_Impl2 = (QueueMediaDao_Impl) this.target;
                RoomDatabase roomDatabase5 = queueMediaDao_Impl2.__db;
                roomDatabase5.beginTransaction();
                try {
                    long insertAndReturnId = ((QueueMediaDao_Impl) this.target).__insertionAdapterOfQueueMediaEntity.insertAndReturnId((QueueMediaEntity) this.argument);
                    ((QueueMediaDao_Impl) this.target).__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    roomDatabase5.endTransaction();
                }
        }
    }

    /**
     * Kind 1 runs the Runnable argument on the calling thread.
     */
    public final void runTask() {
        ((Runnable) this.argument).run();
    }
}
