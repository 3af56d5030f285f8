package cz.obrirel.common.media.offline

/**
 * Adds listener registration to the download operations of [IMediaDownload].
 */
interface IMediaDownloadManager : IMediaDownload
{

    /**
     * Registers [IMediaDownloadCallback] to listen for download events.
     * It is expected that [removeDownloadListener] is always called.
     */
    fun addDownloadListener(listener: IMediaDownloadCallback)


    /**
     * Unregisters [IMediaDownloadCallback].
     */
    fun removeDownloadListener(listener: IMediaDownloadCallback)
}
