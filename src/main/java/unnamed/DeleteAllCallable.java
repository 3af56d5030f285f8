/*
 * Chosen by kind, the callable casts dao to the matching DAO and clears one table. Kinds 3, 5, 6
 * and 7 run the DAO's shared statement through run, inside a transaction, while kind 4 compiles
 * its DELETE anew on each call through CnsRoomRows.execute.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every row: 3 documents (DocumentDao_Impl), 4 document-media links (DocumentMediaDao_Impl), 5 sections (SectionDao_Impl), 6 downloads
 * (DownloadedMediaDao_Impl), 7 media progress (MediaProgressDao_Impl).
 */
public final class DeleteAllCallable implements Callable {
    /**
     * Typed as Object because the DAO class depends on kind; a DAO that does not match its kind
     * throws ClassCastException.
     */
    private final Object dao;
    private final int kind;

    public DeleteAllCallable(Object dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 3:
                return run(((DocumentDao_Impl) dao).__db, ((DocumentDao_Impl) dao).__preparedStmtOfDeleteAll);
            case 4:
                return CnsRoomRows.execute(((DocumentMediaDao_Impl) dao).__db, "DELETE FROM document_media_join");
            case 5:
                return run(((SectionDao_Impl) dao).__db, ((SectionDao_Impl) dao).__preparedStmtOfDeleteAll);
            case 6:
                return run(((DownloadedMediaDao_Impl) dao).database, ((DownloadedMediaDao_Impl) dao).deletionAdapter);
            case 7:
                return run(((MediaProgressDao_Impl) dao).__db, ((MediaProgressDao_Impl) dao).__statementAdapterOfMediaProgressEntity);
            default:
                // Any other kind, for example 2, throws.
                throw new IllegalArgumentException("Unknown delete kind " + kind);
        }
    }

    /**
     * Acquires the shared statement, runs it in a transaction and releases it in finally, so the
     * statement goes back to the DAO even when the write throws.
     */
    private static Object run(RoomDatabase db, SharedSQLiteStatement statement) {
        final SupportSQLiteStatement stmt = statement.acquire();
        try {
            return CnsRoomRows.write(db, () -> {
                stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            });
        } finally {
            statement.release(stmt);
        }
    }
}
