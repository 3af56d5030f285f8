package cz.obrirel.cns.offline

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.request.ImageDownloadRequest
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Downloads one trim of a document's media for offline use and records it (media row, document
 * link, MediaMap). A trim stored already is kept unless forced.
 */
internal class SaveImageBlock(
        private val manager: OfflineManager,
        private val media: Media,
        private val trim: String?,
        private val forced: Boolean,
        private val docUid: String,
        private val link: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Forced saves skip this check and overwrite the file.
        if (!forced && MediaMap.all().containsKey(MediaMap.getIdWithTrim(media.uid.toString(), trim))) return
        // A failed download stores nothing.
        val body = ImageDownloadRequest(link).call() ?: return
        val file = File(manager.getMediaFile(media, trim), IMAGE_FILE)
        // The whole body is read into memory before writing.
        body.use { file.writeBytes(it.bytes()) }
        storeMedia(manager, media, trim, docUid, file)
    }

    companion object {
        const val IMAGE_FILE = "image"

        /** Records a stored media file for the document. */
        suspend fun storeMedia(manager: OfflineManager, media: Media, trim: String?, docUid: String, file: File) {
            // The row goes in before the MediaMap entry; the map is what later saves check.
            ArticlesDatabase.getInstance(manager.context).documentMediaDao()
                    .upsertJoinWithMedia(docUid, media.uid.toString(), file.absolutePath, media.mediaType.type, trim)
            MediaMap.put(media.uid.toString(), file.absolutePath, trim)
        }
    }
}
