package unnamed

import android.content.Context
import android.net.Uri

import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.util.MediaUtils

/**
 * The `loadContainerArt` method loads the art URI of the
 * [cz.obrirel.common.media.model.IMediaContainerModel] and pairs it with the container id.
 */
internal suspend fun loadContainerArt(
    model: IMediaContainerModel,
    browsingDataLoader: MediaBrowsingDataLoader,
): Pair<String, Uri?> =
    Pair(
        model.getContainerId(),
        MediaUtils.getArtUri(browsingDataLoader.context, model.getContainerImageUrl()),
    )
