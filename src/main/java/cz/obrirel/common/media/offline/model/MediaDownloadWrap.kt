package cz.obrirel.common.media.offline.model

/**
 * Wrapper for media to track its download state
 */
data class MediaDownloadWrap(
    val media: IDownloadableMediaModel,
    var downloadState: Int = 1,
    var downloadProgressPct: Int = 0
)
