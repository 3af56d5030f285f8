package cz.obrirel.cns.offline

import android.graphics.Bitmap
import cz.obrirel.cns.model.Media
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Stores a trim of a document's media that is already loaded (a shown image) for offline use. A
 * trim stored already is kept unless forced.
 */
internal class SaveBitmapBlock(
        private val manager: OfflineManager,
        private val media: Media,
        private val trim: String?,
        private val forced: Boolean,
        private val docUid: String,
        private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same check as SaveImageBlock, so either block skips a trim the other stored.
        if (!forced && MediaMap.all().containsKey(MediaMap.getIdWithTrim(media.uid.toString(), trim))) return
        // Same file name as a downloaded image, so a forced save overwrites it.
        val file = File(manager.getMediaFile(media, trim), SaveImageBlock.IMAGE_FILE)
        // Always JPEG at quality 90, whatever the source format.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        // Recorded only after the file is written.
        SaveImageBlock.storeMedia(manager, media, trim, docUid, file)
    }

    companion object {
        private const val QUALITY = 90
    }
}
