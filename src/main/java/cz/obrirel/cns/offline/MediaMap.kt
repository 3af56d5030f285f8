/*
 * Keeps a process-wide, thread-safe map from a media ID combined with a trim to a stored URI, held
 * in the companion object. put and get build keys the same way through getIdWithTrim. An entry is
 * only found with the same trim it was stored under.
 */
package cz.obrirel.cns.offline

import android.content.Context
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.feedback.Slog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import unnamed.TaskRunnable

class MediaMap {

    companion object {
        private val cache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

        fun all(): ConcurrentHashMap<String, String> {
            return cache
        }

        fun get(id: String, prefferedTrim: String?): String? {
            val concatId = getIdWithTrim(id, prefferedTrim)
            val media: String? = cache.get(concatId)
            Thread(TaskRunnable(media, id, 10)).start()
            // Example: a stored "/data/x.jpg" is returned as "file:/data/x.jpg", a value already
            // starting with "file:" is returned unchanged, and a missing key gives null.
            if (media != null && !media.startsWith("file:")) {
                return "file:$media"
            }

            return media
        }

        fun getIdWithTrim(id: String, trim: String?): String {
            return CnsUtil.getMediaIdWithTrim(id, trim)
        }

        fun init(context: Context) {
            Slog.d("${MediaMap.Companion::class.java.name}", "Map init")
            // init returns before InitMapBlock runs, because InitMapBlock is launched on a new IO
            // coroutine.
            CoroutineScope(Dispatchers.IO).launch { InitMapBlock(context) }
        }

        fun put(id: String, uri: String, trim: String?) {
            // Putting the same ID and trim again replaces the earlier URI.
            cache.put(getIdWithTrim(id, trim), uri)
        }

        fun remove(id: String) {
            // This removes every key that contains the ID's part before the first underscore, or
            // the whole ID if it has no underscore, as a whole token not joined to other letters or digits.
            val token = Regex("(?<!\\p{Alnum})" + Regex.escape(id.substringBefore("_")) + "(?!\\p{Alnum})")
            // filter copies the matches into a new map, so removing from the cache does not change
            // the collection being walked.
            val iterator = cache.filter {
                token.containsMatchIn(it.key)
            }
            iterator.forEach {
                cache.remove(it.key)
            }
        }

        fun removeWithTrim(idWithTrim: String) {
            // This needs the already combined key, as built by getIdWithTrim, and removes only
            // that one entry.
            cache.remove(idWithTrim)
        }
    }


}
