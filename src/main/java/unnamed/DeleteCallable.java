/*
 * Binds the uid to the DAO's shared delete statement, runs it in a transaction through
 * CnsRoomRows.write and returns the statement to the DAO afterwards.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;
import cz.obrirel.cns.offline.db.DocumentDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * DocumentDao_Impl delete of one document by uid (kind 5), with its prepared statement.
 */
public final class DeleteCallable implements Callable {
    private final DocumentDao_Impl dao;
    private final String uid;
    private final int kind;

    public DeleteCallable(DocumentDao_Impl dao, String uid, int kind) {
        this.dao = dao;
        this.uid = uid;
        this.kind = kind;
    }

    @Override
    public Object call() {
        final SupportSQLiteStatement stmt = dao.__preparedStmtOfDelete.acquire();
        try {
            // A null uid is bound as SQL NULL rather than as a string.
            if (uid == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, uid);
            }
            return CnsRoomRows.write(dao.__db, () -> {
                stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            });
        } finally {
            // Runs even when the write throws, so the shared statement is always given back.
            dao.__preparedStmtOfDelete.release(stmt);
        }
    }
}
