package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Stores a document's detail JSON in the article cache; an opened document is also recorded in the
 * signed-in user's reading history.
 */
internal class CacheDocumentDetailBlock(
        private val manager: OfflineManager,
        private val uid: String,
        private val json: JSONObject,
        private val opened: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = ArticlesDatabase.getInstance(manager.context)
        db.documentDao().upsert(uid, json)
        // The document is cached even when no one is signed in. History needs a user id, so a null
        // id stops here.
        val userId = SznUserProvider.getInstance(manager.context).userId ?: return
        if (opened) {
            // The user row goes in before the join row that refers to it.
            db.userDao().insert(userId)
            db.userOpenedDao().upsertJoinWithUser(uid, json, true, userId)
        }
    }
}
