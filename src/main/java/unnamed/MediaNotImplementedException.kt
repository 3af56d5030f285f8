package unnamed

/**
 * Thrown for a media-browsing item (named by its media ID) that the app's browsing data provider
 * has no data source for.
 */
class MediaNotImplementedException(mediaId: String) : Exception(mediaId)
