/*
 * Runs one prepared MediaDao_Impl query when called and turns its rows into MediaEntity values
 * through CnsRoomRows. Kind 0 gives a single entity; kinds 1 and 2 give a MediaEntity array.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;
import java.util.concurrent.Callable;

/**
 * Reads of MediaDao_Impl: 0 one media, 1 all medias, 2 medias of a type.
 */
public final class MediaQueryCallable implements Callable {
    private final MediaDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public MediaQueryCallable(MediaDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getMedium
                return CnsRoomRows.first(dao.__db, statement, CnsRoomRows.MEDIA);
            case 1: // getAllMedia
                // The list is copied into a MediaEntity array, so an empty result gives a
                // zero-length array rather than null.
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.MEDIA).toArray(new MediaEntity[0]);
            case 2: // getMediaByType
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.MEDIA).toArray(new MediaEntity[0]);
            default:
                // Any kind outside 0 to 2 throws without running the query.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
