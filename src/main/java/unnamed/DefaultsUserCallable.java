/*
 * Runs one of two shared prepared statements of the visited DAO, with the user id bound as its
 * only parameter, inside a CnsRoomRows.write on the DAO's database.
 */
package unnamed;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * VisitedDao_Impl hand-over of the signed-out user's entries to the user: 0 drops those the user has already, 1 moves the rest.
 */
public final class DefaultsUserCallable implements Callable {
    private final VisitedDao_Impl dao;
    private final String userId;
    private final int kind;

    public DefaultsUserCallable(VisitedDao_Impl dao, String userId, int kind) {
        this.dao = dao;
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Any kind other than 0 selects the update statement.
        final SharedSQLiteStatement statement = kind == 0 ? dao.__preparedStmtOfDeleteDefaultsToCurrentUserInternal : dao.__preparedStmtOfUpdateDefaultsToCurrentUserInternal;
        final SupportSQLiteStatement stmt = statement.acquire();
        try {
            if (userId == null) {
                // A null user id binds SQL NULL rather than a string.
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, userId);
            }
            return CnsRoomRows.write(dao.__db, () -> {
                stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            });
        } finally {
            // Releasing in finally hands the statement back to the DAO whether the write succeeded
            // or threw.
            statement.release(stmt);
        }
    }
}
