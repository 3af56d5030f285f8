/*
 * Callable that writes one MediaEntity through DocumentMediaDao_Impl's adapters inside
 * CnsRoomRows.write on the dao's database, either inserting it and returning the row id or
 * updating it.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of DocumentMediaDao_Impl medias: 1 insert (row id, -1 when it exists), 0 update.
 */
public final class MediaEntityWriteCallable implements Callable {
    private final DocumentMediaDao_Impl dao;
    private final MediaEntity media;
    private final int kind;

    public MediaEntityWriteCallable(DocumentMediaDao_Impl dao, MediaEntity media, int kind) {
        this.dao = dao;
        this.media = media;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return CnsRoomRows.write(dao.__db, () -> {
            // Kind 1 returns the row id; kind 0 and every other kind update and return Unit, so
            // the result's type depends on kind.
            if (kind == 1) {
                return dao.__insertionAdapterOfMediaEntity.insertAndReturnId(media);
            }
            dao.__updateAdapterOfMediaEntity.handle(media);
            return Unit.INSTANCE;
        });
    }
}
