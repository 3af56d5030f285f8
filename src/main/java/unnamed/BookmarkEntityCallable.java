/*
 * Runs one write of a document entity inside a transaction through CnsRoomRows.write, choosing
 * between the DAO's insertion adapter and its update adapter by kind.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of UserBookmarkDao_Impl documents: 1 insert (row id, -1 when it exists), 0 update.
 */
public final class BookmarkEntityCallable implements Callable {
    private final UserBookmarkDao_Impl dao;
    private final DocumentEntity document;
    private final int kind;

    public BookmarkEntityCallable(UserBookmarkDao_Impl dao, DocumentEntity document, int kind) {
        this.dao = dao;
        this.document = document;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return CnsRoomRows.write(dao.database, () -> {
            // Every kind other than 1 takes the update path.
            if (kind == 1) {
                // The row id, boxed as a Long, becomes the callable's result.
                return dao.bookmarkInsertionAdapter.insertAndReturnId(document);
            }
            dao.bookmarkUpdateAdapter.handle(document);
            return Unit.INSTANCE;
        });
    }
}
