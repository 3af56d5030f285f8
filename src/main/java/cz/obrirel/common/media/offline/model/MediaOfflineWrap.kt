package cz.obrirel.common.media.offline.model

import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * Wrapper for offline media and its availability
 */
data class MediaOfflineWrap(
    val media: IBaseMediaModel,
    val isAvailable: Boolean
)
