/*
 * Rebuilds the in-memory MediaMap from the offline database rows; the save and download blocks
 * check that map to skip trims already stored.
 */
package cz.obrirel.cns.offline

import android.content.Context
import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Fills the MediaMap with the medias stored offline.
 */
internal class InitMapBlock(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Rows without a path never enter the map; each row is passed with its trim.
        ArticlesDatabase.getInstance(context).mediaDao().getAllMedia().forEach { media ->
            media.path?.let { MediaMap.put(media.uid, it, media.trim) }
        }
    }
}
