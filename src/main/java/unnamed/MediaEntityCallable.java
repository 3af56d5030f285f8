/*
 * Callable that, inside CnsRoomRows.write on the dao's database, inserts or deletes one
 * MediaEntity by kind and returns Unit either way.
 */
package unnamed;

import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of MediaDao_Impl: 0 inserts (replaces) a media, 1 deletes it.
 */
public final class MediaEntityCallable implements Callable {
    private final MediaDao_Impl dao;
    private final MediaEntity media;
    private final int kind;

    public MediaEntityCallable(MediaDao_Impl dao, MediaEntity media, int kind) {
        this.dao = dao;
        this.media = media;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return CnsRoomRows.write(dao.__db, () -> {
            // Only kind 0 inserts; kind 1 and any other kind delete.
            if (kind == 0) {
                dao.__insertionAdapterOfMediaEntity.insert(media);
            } else {
                dao.__deleteAdapterOfMediaEntity.handle(media);
            }
            // Both branches return Unit, so call's result carries no row id or count.
            return Unit.INSTANCE;
        });
    }
}
