/*
 * Deletes the rows that the DAO's shared delete statement matches for one uid, running the delete
 * inside CnsRoomRows.write.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * VisitedDao_Impl delete of a document's visited entries (kind 0).
 */
public final class DeleteVisitedCallable implements Callable {
    private final VisitedDao_Impl dao;
    private final int uid;
    private final int kind;

    public DeleteVisitedCallable(VisitedDao_Impl dao, int uid, int kind) {
        this.dao = dao;
        this.uid = uid;
        this.kind = kind;
    }

    @Override
    public Object call() {
        final SupportSQLiteStatement stmt = dao.__preparedStmtOfDelete.acquire();
        try {
            // uid is widened to long for the statement's only parameter.
            stmt.bindLong(1, uid);
            return CnsRoomRows.write(dao.__db, () -> {
                stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            });
        } finally {
            // Releasing in finally hands the shared statement back even when the write throws.
            dao.__preparedStmtOfDelete.release(stmt);
        }
    }
}
