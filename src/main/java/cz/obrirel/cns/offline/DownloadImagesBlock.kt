package cz.obrirel.cns.offline

import android.content.Context
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import kotlinx.coroutines.CoroutineScope

/**
 * Downloads the trims of a document's media for offline use: the trims the document added to the
 * media and the additional ones, each at display width (the longer side where landscape is needed).
 */
internal class DownloadImagesBlock(
        private val manager: OfflineManager,
        private val docUid: String,
        private val media: Media,
        private val additionalTrims: Array<out WrapDownloadableTrim>
) : suspend (CoroutineScope) -> Unit {

    constructor(additionalTrims: Array<WrapDownloadableTrim>, docUid: String, context: Context, media: Media) :
            this(OfflineManager.getInstance(context), docUid, media, additionalTrims)

    /**
     * Trims run one after another in the caller's scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (media.downloadableTrims + additionalTrims).forEach { wrap ->
            val trimKey = wrap.trimType.type
            // A trim already in the MediaMap is not downloaded again.
            if (MediaMap.all().containsKey(MediaMap.getIdWithTrim(media.uid.toString(), trimKey))) return@forEach
            // Without a link for this trim it is skipped.
            val link = media.resizeDisplayMaxWidth(manager.context, media.trims?.get(wrap.trimType), wrap.landscapeRequired)
                    ?: return@forEach
            // Not forced, so the map check inside repeats the one above.
            SaveImageBlock(manager, media, trimKey, false, docUid, link).invoke(scope)
        }
    }
}
