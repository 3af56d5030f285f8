package cz.obrirel.common.media.offline

/**
 * Receives download events. The state value is one of the STATE_ constants in
 * [IMediaDownloadState].
 */
interface IMediaDownloadCallback
{
    /**
     * Updates download state of the given [mediaId].
     */
    fun onUpdateDownloadState(mediaId: String, state: Int, percentDownloaded: Int)


    /**
     * Called when an error occurred during the download of the given [mediaId].
     */
    fun onError(mediaId: String, errorCode: Int)
}
